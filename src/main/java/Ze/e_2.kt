package Ze

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt

/** kotlin-reflect's descriptor helpers. */
object e_2 {
    /** The module that declares [descriptor]. */
    @JvmStatic
    fun j(descriptor: DeclarationDescriptor) = DescriptorUtilsKt.getModule(descriptor)

    /** The property of an accessor, else the member itself. */
    @JvmStatic
    fun k(descriptor: CallableMemberDescriptor) = DescriptorUtilsKt.getPropertyIfAccessor(descriptor)

    /** The fully qualified name of [descriptor]. */
    @JvmStatic
    fun g(descriptor: DeclarationDescriptor) = DescriptorUtilsKt.getFqNameSafe(descriptor)

    @JvmStatic
    fun h(descriptor: DeclarationDescriptor) = DescriptorUtilsKt.getFqNameUnsafe(descriptor)
}
