package F2

import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeUtils

/** Static helpers under one shortened name: [C] makes a Kotlin type nullable (kotlin-reflect). */
object I_2 {
    @JvmStatic
    fun C(type: KotlinType): KotlinType = TypeUtils.makeNullable(type)
}
