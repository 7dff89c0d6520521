/*
 * Gives Kotlin's AbstractMutableMap a shortened name, keeping both type parameters.
 */
package Qd

typealias g_2<K, V> = kotlin.collections.AbstractMutableMap<K, V>
