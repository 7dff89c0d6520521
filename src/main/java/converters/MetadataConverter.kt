package converters

import app.model3.Metadata
import org.json.JSONArray
import org.json.JSONObject

/**
 * Room type converter for the list columns (Metadata.metadata, Catalog.metadata): each item is stored as a JSON
 * value, the items comma-separated between braces ({"a",{"key":"k","value":"v"}}).
 */
class MetadataConverter @JvmOverloads constructor(val kind: Int = 0) {

    /** The items of a stored list: a key/value item comes back as a [Metadata], any other item as its text. */
    @Suppress("UNCHECKED_CAST")
    fun <T> fromJson(value: String): List<T> = decode(value) as List<T>

    companion object {
        /** The stored form of one item: a [Metadata] as {"key":..,"value":..}, anything else as a JSON string. */
        fun encodeItem(item: Any?): String = when (item) {
            is Metadata -> JSONObject().put("key", item.key).put("value", item.value).toString()
            else -> JSONObject.quote(item?.toString() ?: "")
        }

        fun decode(value: String): List<Any> {
            val body = value.trim().removePrefix("{").removeSuffix("}")
            val array = JSONArray("[$body]")
            return List(array.length()) { index ->
                val item = array.get(index)
                if (item is JSONObject) Metadata(item.optString("key"), item.optString("value")) else item.toString()
            }
        }
    }
}
