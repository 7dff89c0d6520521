package He

/** The static member scope of a Java class (kotlin-reflect). */
typealias H_2 = kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaStaticClassScope
