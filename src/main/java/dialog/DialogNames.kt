package dialog

import android.os.Parcelable

/** A dialog button (app.dialog.model.DialogAction) under the name the recapture screen imports. */
typealias DialogAction = app.dialog.model.DialogAction

/** An alert dialog's content (app.dialog.DialogConfig) with the argument names the recapture screen uses. */
fun DialogConfig(
    titleResId: Int,
    bodyText: Any?,
    isCustomLayout: Boolean,
    isCancellable: Boolean,
    actions: List<Parcelable>,
    tag: Int,
): app.dialog.DialogConfig = app.dialog.DialogConfig(titleResId, bodyText, isCustomLayout, isCancellable, actions, tag)
