/*
 * Pairs a class with an optional full type, and its identity comes from the type when present and
 * from the class otherwise. As a result, equals, hashCode and toString agree.
 */
package app.typeinfo

import kotlin.reflect.KClass
import kotlin.reflect.KType

class TypeInfo(val type: KClass<*>, val argument: KType?) {

    override fun equals(obj: Any?): Boolean {
        val otherInfo = obj as? TypeInfo ?: return false
        // With an argument, only the arguments are compared, so two instances holding the same
        // type but different classes are equal.
        return if (argument != null) {
            this.argument == otherInfo.argument
        } else {
            otherInfo.argument == null && this.type == otherInfo.type
        }
    }

    override fun hashCode(): Int {
        // Hashes the same value that equals compares, which keeps equal instances in the same hash
        // bucket.
        val hashSource = argument ?: type
        return hashSource.hashCode()
    }

    override fun toString(): String {
        val displayValue = argument ?: type
        return "TypeInfo($displayValue)"
    }
}
