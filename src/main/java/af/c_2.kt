package af

/** The JVM primitive types (kotlin-reflect). */
typealias c_2 = kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType
