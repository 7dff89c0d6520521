package app.util

/** This formatted date as the lists show it: first letter upper case. */
fun String.toDisplayText(): String = StringUtils.toDisplayText(this)
