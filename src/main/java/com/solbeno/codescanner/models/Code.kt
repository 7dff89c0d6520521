/*
 * Immutable record of a code string with integer type and format values.
 */
package com.solbeno.codescanner.models

data class Code(
    val code: String,
    val type: Int,
    val format: Int
)
