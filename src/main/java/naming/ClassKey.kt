package naming

/** The id of a class: its package and relative name (kotlin-reflect). */
typealias ClassKey = kotlin.reflect.jvm.internal.impl.name.ClassId
