package text

import java.text.Normalizer

/**
 * The text in compatibility form: the narrow and no-break spaces that localized date formats put
 * before "a. m."/"p. m." become plain spaces, so dates read and compare as typed.
 */
fun String.normalize(): String = Normalizer.normalize(this, Normalizer.Form.NFKC)
