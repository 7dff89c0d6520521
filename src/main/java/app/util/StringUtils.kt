package app.util

import android.util.Patterns
import java.util.Locale

/** Text checks of the forms and sign-in screens. */
object StringUtils {

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isNullOrEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    /** The value with at least two digits ("%02d"). */
    @JvmStatic
    fun twoDigits(value: Int): String = String.format(Locale.ROOT, "%02d", value)

    @JvmStatic
    fun trim(text: String): CharSequence = text.trim()

    /** [text] split at any of [delimiters] (the stdlib defaults; the trailing mask marks them). */
    @JvmStatic
    fun split(text: CharSequence, delimiters: Array<String>, mask: Int): List<String> = text.split(*delimiters)

    /** True while a field shows no answer yet (nothing but blanks). */
    @JvmStatic
    fun isPlaceholder(text: CharSequence?): Boolean = text.isNullOrBlank()

    /** [text].indexOf([other]); the trailing mask of the defaults is ignored (startIndex/ignoreCase are given). */
    @JvmStatic
    fun indexOf(text: CharSequence, other: String, startIndex: Int, ignoreCase: Boolean, mask: Int): Int =
        text.indexOf(other, startIndex, ignoreCase)

    @JvmStatic
    fun capitalize(text: String): String =
        text.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

    /** A formatted date as shown in lists: first letter upper case. */
    @JvmStatic
    fun toDisplayText(text: String): String = capitalize(text)

    @JvmStatic
    fun isValidEmail(email: CharSequence?): Boolean =
        !email.isNullOrBlank() && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    /** At least 8 characters without blanks, with letters and digits. */
    @JvmStatic
    fun isValidPassword(password: CharSequence?): Boolean =
        password != null && password.length >= 8 && password.none { it.isWhitespace() } &&
            password.any { it.isLetter() } && password.any { it.isDigit() }

    /** A user code read from a QR label: letters, digits, '-' or '_', 4 to 64 of them. */
    @JvmStatic
    fun isValidQrUser(code: CharSequence?): Boolean =
        code != null && Regex("[A-Za-z0-9_-]{4,64}").matches(code.trim())
}
