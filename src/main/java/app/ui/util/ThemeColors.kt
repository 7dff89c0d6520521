package app.ui.util

import android.content.Context

/** The colour the theme attribute attr holds (ViewUtils.resolveThemeColor). */
fun Context.resolveThemeColor(attr: Int): Int = with(ViewUtils) { resolveThemeColor(attr) }
