/*
 * Holds the back and front camera resolutions, ratio, quality and an optional watermark, passed
 * between components as a Parcelable that Parcelize generates.
 */
package com.solbeno.camera.model

import android.os.Parcelable
import android.util.Size
import kotlinx.parcelize.Parcelize

@Parcelize
data class CameraInfo(
    val backResolution: Size,
    val frontResolution: Size,
    val ratio: Int,
    val quality: Int,
    val waterMark: WaterMark? = null
) : Parcelable
