package h9

import org.json.JSONObject

/** The settings of an unknown settings version: the JSON is kept as it came. */
class s_2(@JvmField val kind: Int) : S6.d_2 {
    override fun f(clock: V7.a_2, json: JSONObject): S6.b_2 = S6.b_2(json, clock.a())
}

/** The settings of settings version 3. */
class t_2(@JvmField val kind: Int) : S6.d_2 {
    override fun f(clock: V7.a_2, json: JSONObject): S6.b_2 = S6.b_2(json, clock.a())
}
