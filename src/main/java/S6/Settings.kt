package S6

import org.json.JSONObject

/** The crash reporting settings the server sent: the JSON and when it was received. */
open class b_2(@JvmField val json: JSONObject, @JvmField val timestamp: Long)

/** Turns the settings JSON into settings. */
interface d_2 {
    fun f(clock: V7.a_2, json: JSONObject): b_2
}
