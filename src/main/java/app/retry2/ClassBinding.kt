/*
 * Binds a class reference to a function, and construction fails with ClassCastException unless the
 * function is an m_2.
 */
package app.retry2

import fe.b_2
import kotlin.jvm.internal.m_2
import le.d_2

class ClassBinding(clazz: d_2, function: b_2) {

    val klass: d_2
    val callable: m_2

    init {
        klass = clazz
        callable = function as m_2
    }

}
