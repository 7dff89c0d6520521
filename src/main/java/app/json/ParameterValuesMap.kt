package app.json

import Qd.g_2

import java.util.AbstractMap

import le.o_2

import oe.V_2

/** Map view over parameter values indexed by parameter position; slots holding [Absent] count as missing. */
class ParameterValuesMap(
    val parameterKeys: List<o_2>,
    val parameterValues: Array<Any?>,
) : g_2<o_2, Any?>() {
    override fun get(key: o_2): Any? {
        // The key must be a V_2, or a ClassCastException is thrown; its index picks the value.
        val value = parameterValues[(key as V_2).index]
        return if (value != Absent) value else null
    }

    /**
     * Built anew on each read, pairing keys with values by position, so parameterKeys order must
     * match values.
     */
    override val entries: MutableSet<MutableMap.MutableEntry<o_2, Any?>>
        get() =
            parameterKeys
                .mapIndexed { index: Int, param: o_2 -> AbstractMap.SimpleEntry(param, parameterValues[index]) }
                .filterTo(mutableSetOf<MutableMap.MutableEntry<o_2, Any?>>()) { it.value != Absent }

    override fun remove(
        key: o_2,
        value: Any?,
    ) = super.remove(key, value)

    override fun getOrDefault(
        key: o_2,
        defaultValue: Any?,
    ) = super.getOrDefault(key, defaultValue)

    /**
     * False for Absent slots, true for a stored null.
     */
    override fun containsKey(key: o_2) = parameterValues[(key as V_2).index] != Absent

    /**
     * Stores nothing; put always returns null.
     */
    override fun put(
        key: o_2,
        value: Any?,
    ) = null

    override fun remove(key: o_2) = super.remove(key)
}
