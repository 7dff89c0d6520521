package Fe

/** kotlin-reflect's descriptors of Java classes and methods under their shortened names. */
typealias c_2 = kotlin.reflect.jvm.internal.impl.load.java.descriptors.JavaClassDescriptor
typealias g_2 = kotlin.reflect.jvm.internal.impl.load.java.descriptors.JavaMethodDescriptor
