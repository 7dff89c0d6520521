package app.support

import app.util.StringUtils

/** The number with at least two digits (3 -> "03"), as dates and times are written. */
fun Int.twoDigits(): String = StringUtils.twoDigits(this)
