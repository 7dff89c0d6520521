package app.model3

import app.model4.SOResponse
import com.solbeno.data.source.remote.models.form.watermark.FieldDTO
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/*
 * How the basic controls' definitions, answers and preloaded defaults are written. An option list is
 * "id,label,flag|id,label,flag|" (commas of a label written "@@@", flag 1 = chosen), as the radio and checkbox
 * fields write their answers; a drop-down answer is "id@@label"; a catalog answer "id@@value|id@@value".
 */
object FieldValues {
    /** The options of [raw]; null when it holds none. */
    fun options(raw: String): List<Option>? = raw.split("|").mapNotNull { entry ->
        val parts = entry.split(",")
        val id = parts[0].trim().toIntOrNull() ?: return@mapNotNull null
        Option(id, parts.getOrNull(1)?.replace("@@@", ","), parts.getOrNull(2)?.trim() == "1")
    }.takeIf { it.isNotEmpty() }

    /** The options of [raw] as the review shows them, for a field of [type] (4 radio, 5 checkbox). */
    fun responses(type: Int, raw: String): List<SOResponse> =
        options(raw).orEmpty().map { SOResponse(type, it.optionValue.orEmpty(), it.selected) }

    /** [options] written as the fields write them. */
    fun write(options: List<Option>): String =
        options.joinToString("") { "${it.optionId},${it.optionValue.orEmpty().replace(",", "@@@")},${if (it.selected) 1 else 0}|" }

    /** The unchosen levels of a catalog field of [level] levels: the first one starts at catalog [catalogId]. */
    fun levels(level: Int, catalogId: String): List<CatalogDataSource> =
        List(level) { i -> CatalogDataSource(if (i == 0) catalogId else "", emptyList(), "", "", false) }
}

/** A number field's range (ParsedValue as the form repository calls NumberConfig). */
typealias ParsedValue = NumberConfig

/**
 * A control's answer made from its preloaded default: kind 0 (radio: definition, default) and kind 2 (checkbox:
 * default, definition) give the option list with the options the default names chosen (by label or id; the
 * checkbox takes several, separated by "," or "|"); kind 1 (drop-down: definition, default) gives "id@@label" of
 * the option named. An option the default does not name throws.
 */
class DefaultValueParser(private val first: String, private val second: String, private val kind: Int) : () -> String? {
    override fun invoke(): String? {
        val structure = if (kind == 2) second else first
        val default = (if (kind == 2) first else second).trim()
        val options = FieldValues.options(structure) ?: throw IllegalArgumentException("No options in $structure")
        fun names(option: Option, name: String) = name.equals(option.optionValue?.trim(), true) || name == option.optionId.toString()
        return when (kind) {
            1 -> options.first { names(it, default) }.let { "${it.optionId}@@${it.optionValue.orEmpty()}".replace(",", "@@@") }
            2 -> {
                val chosen = default.split(",", "|").map { it.trim() }.filter { it.isNotEmpty() }
                FieldValues.write(options.map { option -> option.copy(selected = chosen.any { names(option, it) }) })
            }
            else -> {
                val chosen = options.first { names(it, default) }
                FieldValues.write(options.map { it.copy(selected = it == chosen) })
            }
        }
    }
}

/**
 * A control's text turned into what its field shows: kind 12, a number field's definition "min|max|default|decimals"
 * (decimals 1 = answers may have decimals) into its NumberConfig; kind 13, a date default (yyyy-MM-dd or
 * dd/MM/yyyy) into the date fields' dd/MM/yyyy.
 */
class TextConversion(private val text: String, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        12 -> {
            val parts = text.split("|").map { it.trim() }
            val min = parts.getOrNull(0)?.toFloatOrNull() ?: 0f
            NumberConfig(min, parts.getOrNull(1)?.toFloatOrNull() ?: 100f, parts.getOrNull(2)?.toFloatOrNull() ?: min, parts.getOrNull(3) == "1")
        }
        13 -> if (Regex("\\d{2}/\\d{2}/\\d{4}").matches(text.trim())) text.trim()
        else LocalDate.parse(text.trim().take(10)).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))
        else -> throw IllegalArgumentException("TextConversion kind $kind")
    }
}

/** Orders rows by their order: kind 2 the basic controls, other kinds the watermark's fields. */
class OrderComparator(private val kind: Int) : Comparator<Any?> {
    private fun order(item: Any?): Int = if (kind == 2) (item as BasicControl).order else (item as FieldDTO).order
    override fun compare(a: Any?, b: Any?): Int = order(a).compareTo(order(b))
}
