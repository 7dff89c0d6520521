package attributes

import com.solbeno.data.source.local.db.AppDataBase
import converters.DateTimeConverter
import converters.FormStatusConverter
import converters.MetadataConverter
import converters.SubFormStatusConverter

/**
 * Builds one of the type converters the database shares between its DAOs: 17 dates, 18 form statuses, 19 sub-form
 * statuses, any other kind list columns.
 */
class AppDbAttributes(private val database: AppDataBase, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        17 -> DateTimeConverter(10)
        18 -> FormStatusConverter(10)
        19 -> SubFormStatusConverter(10)
        else -> MetadataConverter(10)
    }
}
