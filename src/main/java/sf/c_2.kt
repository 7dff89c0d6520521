package sf

import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmType
import kotlin.reflect.jvm.internal.impl.load.kotlin.JvmTypeFactory

/** kotlin-reflect's factory of JVM types: [a] is its one instance (its class is not public, so it is looked up). */
object c_2 {
    @JvmField
    @Suppress("UNCHECKED_CAST")
    val a: JvmTypeFactory<JvmType> =
        Class.forName("kotlin.reflect.jvm.internal.impl.load.kotlin.JvmTypeFactoryImpl").getField("INSTANCE").get(null) as JvmTypeFactory<JvmType>
}
