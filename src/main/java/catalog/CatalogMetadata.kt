package catalog

import app.model3.Metadata
import org.json.JSONObject

/** This catalog entry's MetaData (a JSON object) as key/value pairs; text that is no JSON object throws. */
internal fun String.toCatalogMetadataChunk(): List<Metadata> {
    val json = JSONObject(this)
    return json.keys().asSequence().map { Metadata(it, json.get(it).toString()) }.toList()
}
