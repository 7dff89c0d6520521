/*
 * Holds a key and value, and passes both to the argument's d call when invoked.
 */
package app.media

import K0.b_2
import K0.g_2

class KeyValueSetter(val key: g_2, val newValue: Any?) {
    suspend operator fun invoke(value: b_2) {
        value.d(key, newValue)
    }
}
