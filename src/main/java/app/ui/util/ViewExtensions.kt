package app.ui.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

/** Enables or disables the view, dimming it while disabled (ViewUtils.setViewEnabledAlpha). */
fun View?.setViewEnabledAlpha(enabled: Boolean) = ViewUtils.setViewEnabledAlpha(this, enabled)

@JvmName("setViewEnabledAlphaOf")
fun setViewEnabledAlpha(view: View?, enabled: Boolean) = ViewUtils.setViewEnabledAlpha(view, enabled)

fun View?.showView() = ViewUtils.showView(this)

fun View?.show() = ViewUtils.showView(this)

/** Hides the soft keyboard shown for [view]'s window. */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

/** The text the field holds. */
fun TextView.textOf(): String = text?.toString() ?: ""
