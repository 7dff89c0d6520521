/*
 * Keeps a string's first four characters plus "***" (null or up to four characters give just
 * "***"); the map form masks only the listed keys.
 */
package com.amplifyframework.statemachine.util

fun String?.mask(): String {
    return if (this != null && this.length > 4) {
        "${this.substring(0..3)}***"
    } else {
        "***"
    }
}

fun Map<String, String>.mask(vararg keys: String): Map<String, String> {
    return entries.associate {
        it.key to if (it.key in keys) it.value.mask() else it.value
    }
}
