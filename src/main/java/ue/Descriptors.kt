/*
 * Gives kotlin-reflect's internal descriptor types short local names; each alias is the same type,
 * not a wrapper.
 */
package ue

/** kotlin-reflect's descriptors under their shortened names. */
typealias u_2 = kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
typealias b_2 = kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
typealias f_2 = kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
typealias g_2 = kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
