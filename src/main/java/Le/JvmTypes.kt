package Le

import kotlin.reflect.jvm.internal.impl.load.kotlin.TypeMappingMode

/** The JVM form of a type (kotlin-reflect): any type, a primitive, an object type. */
typealias l_2 = kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType
typealias k_2 = kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType.Primitive
typealias j = kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType.Object

/** The type mapping modes: [k] is the default one. */
object t_2 {
    @JvmField
    val k: TypeMappingMode = TypeMappingMode.DEFAULT
}
