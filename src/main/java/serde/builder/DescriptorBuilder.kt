@file:OptIn(aws.smithy.kotlin.runtime.InternalApi::class)

package serde.builder

import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SdkObjectDescriptor

/** Collects the fields of a structure; adding a field gives it the next index (0, 1, ...). */
class DescriptorBuilder {
    private val fields = mutableListOf<SdkFieldDescriptor>()

    fun add(field: SdkFieldDescriptor) {
        field.index = fields.size
        fields.add(field)
    }

    fun build(): SdkObjectDescriptor = SdkObjectDescriptor.build { fields.forEach { field(it) } }
}
