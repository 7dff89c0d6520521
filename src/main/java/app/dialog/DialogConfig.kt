package app.dialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * What an alert dialog shows: a title resource, a message (a string resource or text), whether it
 * closes by itself after a moment (delay), whether the user may cancel it, its actions and its
 * kind (0 error, 1 info, 2 success, 3 warning).
 */
@Parcelize
class DialogConfig(
    val title: Int,
    val message: @RawValue Any?,
    val delay: Boolean = false,
    val cancellable: Boolean = true,
    val actions: List<Parcelable> = emptyList(),
    val type: Int = 0,
) : Parcelable
