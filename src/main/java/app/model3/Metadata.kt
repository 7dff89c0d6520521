/*
 * One read-only key and value pair; two instances are equal when both fields match.
 */
package app.model3

data class Metadata(
    val key: String,
    val value: String
)
