package finder

/** Finds the compiled Kotlin classes of the running program (kotlin-reflect's class finder). */
typealias CurrentUserContinuation = kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinClassFinder
