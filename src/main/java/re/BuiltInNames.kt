package re

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

/** kotlin-reflect's checks of built-in classes. */
object h_2 {
    @JvmStatic
    fun x(type: KotlinType): Boolean = KotlinBuiltIns.isAnyOrNullableAny(type)

    @JvmStatic
    fun z(descriptor: DeclarationDescriptor): Boolean = KotlinBuiltIns.isBuiltIn(descriptor)

    /** The primitive type [descriptor] stands for, or null. */
    @JvmStatic
    fun t(descriptor: DeclarationDescriptor) = KotlinBuiltIns.getPrimitiveType(descriptor)
}

/** The names of the standard collection classes: [J] is kotlin.collections.MutableCollection. */
object n_2 {
    @JvmField
    val J = StandardNames.FqNames.mutableCollection
}
