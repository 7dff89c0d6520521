package app.model3

import app.folio.model.ActivityInfoEntity
import org.json.JSONObject

/** Room type converter for Folio.serviceInfo: the activity stored as a JSON object with id, title and externalId. */
object ActivityInfoConverter {
    /** Null text (no activity) stays null; a missing title reads as empty. */
    fun toActivityInfo(value: String?): ActivityInfoEntity? {
        if (value == null) return null
        val json = JSONObject(value)
        return ActivityInfoEntity(json.optInt("id"), json.optString("title"), json.optString("externalId"))
    }
}
