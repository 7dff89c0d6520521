@file:OptIn(aws.smithy.kotlin.runtime.InternalApi::class)

package t3

/** The description of a serialized field (smithy serde): its kind, index and traits. */
typealias i_2 = aws.smithy.kotlin.runtime.serde.SdkFieldDescriptor
