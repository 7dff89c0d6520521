@file:OptIn(aws.smithy.kotlin.runtime.InternalApi::class)

package serde.struct

import aws.smithy.kotlin.runtime.serde.Deserializer
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.time.Instant
import aws.smithy.kotlin.runtime.time.TimestampFormat
import serde.builder.DescriptorBuilder

object StructReading {
    fun singleFieldDescriptor(field: SdkFieldDescriptor): DescriptorBuilder = DescriptorBuilder().apply { add(field) }

    fun twoFieldDescriptor(first: SdkFieldDescriptor, second: SdkFieldDescriptor): DescriptorBuilder =
        DescriptorBuilder().apply { add(first); add(second) }

    /** Starts reading a structure: the fields come one by one through the returned reader. */
    fun readStruct(descriptor: DescriptorBuilder, reader: Deserializer): StructFields =
        StructFields(reader.deserializeStruct(descriptor.build()))
}

/** The fields of one structure, in the order they appear. */
class StructFields(private val fields: Deserializer.FieldIterator) {
    /** Index of the next known field, UNKNOWN_FIELD for another key, null at the end. */
    fun nextFieldIndex(): Int? = fields.findNextFieldIndex()

    fun readString(): String = fields.deserializeString()

    fun readInstant(format: TimestampFormat): Instant = fields.deserializeInstant(format)

    fun skipValue() = fields.skipValue()
}
