/*
 * Ties a JSON name to a Moshi adapter; parameter is nullable.
 */
package app.json

import le.o_2
import le.u_2

import com.squareup.moshi.JsonAdapter

data class Binding(
    val jsonName: String,
    val adapter: JsonAdapter<Any?>,
    val property: u_2,
    val parameter: o_2?,
    val propertyIndex: Int,
)
