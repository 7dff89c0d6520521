package jf

/** A Kotlin type (kotlin-reflect). */
typealias x_2 = kotlin.reflect.jvm.internal.impl.types.KotlinType
