package binary

/** A compiled Kotlin class with its metadata (kotlin-reflect). */
typealias ClassData = kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass
