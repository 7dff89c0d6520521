package app.solbeno.util

import com.solbeno.data.source.remote.models.form.watermark.FieldDTO
import org.json.JSONArray

/** Room type converter for Watermark.fields: a JSON array of {id, value, order, type} objects. */
class StringListParser {
    fun parse(value: String): List<FieldDTO> = Companion.parse(value)

    companion object {
        fun parse(value: String): List<FieldDTO> {
            val array = JSONArray(value)
            return List(array.length()) { index ->
                val item = array.getJSONObject(index)
                FieldDTO(item.getLong("id"), item.getInt("order"), item.getString("value"), item.getString("type"))
            }
        }
    }
}
