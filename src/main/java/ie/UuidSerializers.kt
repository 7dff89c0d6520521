/*
 * Serializes the app's Uuid with kotlinx.serialization as a plain string, rebuilt from its two
 * 64-bit halves.
 */
package ie

import app.uuid.Uuid
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

typealias c_2<T> = kotlinx.serialization.KSerializer<T>

/** Writes a [Uuid] as its 36-character string and reads it back from one. */
object d_2 : c_2<Uuid> {
    // A string primitive, so JSON formats write the value as a quoted string, not an object.
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("app.uuid.Uuid", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Uuid) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): Uuid {
        // fromString throws IllegalArgumentException on text that is not a UUID; otherwise its two
        // halves build the app's Uuid.
        val parsed = java.util.UUID.fromString(decoder.decodeString())
        return Uuid(parsed.mostSignificantBits, parsed.leastSignificantBits)
    }
}
