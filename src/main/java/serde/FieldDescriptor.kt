@file:OptIn(aws.smithy.kotlin.runtime.InternalApi::class)

package serde

import aws.smithy.kotlin.runtime.serde.FieldTrait
import aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
import aws.smithy.kotlin.runtime.serde.SerialKind

/** A field of a serialized structure; its index is set again when a descriptor builder adds it. */
class FieldDescriptor(kind: SerialKind, traits: Set<FieldTrait>, index: Int) : SdkFieldDescriptor(kind, index, traits)

object FieldKind {
    val STRING: SerialKind = SerialKind.String
    val STRUCT: SerialKind = SerialKind.Struct
    val TIMESTAMP: SerialKind = SerialKind.Timestamp
}
