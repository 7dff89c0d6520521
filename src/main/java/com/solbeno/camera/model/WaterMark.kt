/*
 * Parcelable watermark model: WaterMark pairs editable Data (text plus optional date and time
 * formats) with fixed Config styling, so it can travel through Android Parcels. Position and Size
 * rebuild enum values from stored integers, and the companion holds key strings and 12/24 format
 * markers.
 */
package com.solbeno.camera.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class WaterMark(
    val data: Data,
    val config: Config
) : Parcelable {

    @Parcelize
    data class Data(var dateFormat: String? = null, var timeFormat: String? = null, var text: String) : Parcelable

    @Parcelize
    data class Config(
        val textColor: String,
        val bgColor: String,
        val bgOpacity: Int,
        val position: Position,
        val size: Size
    ) : Parcelable

    @Parcelize
    enum class Position :Parcelable{
        /**
         * Stored integers are ordinals, so reordering these entries changes their meaning; for
         * example, 2 gives BottomRight.
         */
        TopRight, TopLeft, BottomRight, BottomLeft;

        companion object {
            // Falls back to TopRight when no entry has the given ordinal.
            fun get(position: Int): Position {
                return entries.firstOrNull { it.ordinal == position } ?: TopRight
            }
        }
    }

    @Parcelize
    enum class Size : Parcelable {
        /**
         * Ordinals 0, 1 and 2 select Small, Medium and Large.
         */
        Small, Medium, Large;

        companion object {
            // Falls back to Medium when no entry has the given ordinal.
            fun get(size: Int): Size {
                return entries.firstOrNull { it.ordinal == size } ?: Medium
            }
        }
    }

    companion object {
        const val DATE_KEY = "@@/@@/@@@@"
        const val TIME_KEY = "@@:@@"
        const val TIME_12_FORMAT = "12"
        const val TIME_24_FORMAT = "24"
    }
}
