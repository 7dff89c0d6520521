package xe

/** A value parameter of a function (kotlin-reflect's descriptor implementation). */
typealias P_2 = kotlin.reflect.jvm.internal.impl.descriptors.impl.ValueParameterDescriptorImpl
