package v

import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.Qualified
import g7.b_2

/** Firebase's ComponentContainer under its shortened name: a and i get an instance, g the set of a type, e its provider. */
interface l0_2 : ComponentContainer {
    fun <T> a(type: Class<T>): T = get(type)
    fun <T> i(type: Qualified<T>): T = get(type)
    fun <T> g(type: Qualified<T>): Set<T> = setOf(type)
    fun <T> e(type: Class<T>): b_2<T> = b_2 { getProvider(type).get() }
}
