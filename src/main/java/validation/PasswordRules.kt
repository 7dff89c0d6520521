package validation

import app.util.StringUtils

/** The password rules of sign-up (StringUtils.isValidPassword). */
fun String.isValid(): Boolean = StringUtils.isValidPassword(this)

fun String.isStrong(): Boolean = StringUtils.isValidPassword(this)
