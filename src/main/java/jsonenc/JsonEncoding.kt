package jsonenc

import com.google.firebase.encoders.ObjectEncoder
import com.google.firebase.encoders.ValueEncoder
import com.google.firebase.encoders.json.JsonDataEncoderBuilder
import java.io.Writer

/** The JSON encoders of an upload: per class object and value encoders, a fallback, and whether nulls are left out. */
class EncoderConfig(
    val objectEncoders: Map<Class<*>, ObjectEncoder<*>>,
    val valueEncoders: Map<Class<*>, ValueEncoder<*>>,
    val fallbackEncoder: ObjectEncoder<Any>,
    val ignoreNullValues: Boolean,
)

/** Writes values as JSON to [writer] with the encoders of a config. */
class JsonEncoderContext(
    private val writer: Writer,
    private val objectEncoders: Map<Class<*>, ObjectEncoder<*>>,
    private val valueEncoders: Map<Class<*>, ValueEncoder<*>>,
    private val fallbackEncoder: ObjectEncoder<Any>,
    private val ignoreNullValues: Boolean,
) {
    /** Flushes what was written. */
    val jsonWriter: java.io.Flushable = writer

    @Suppress("UNCHECKED_CAST")
    fun add(value: Any): JsonEncoderContext {
        val builder = JsonDataEncoderBuilder().ignoreNullValues(ignoreNullValues).registerFallbackEncoder(fallbackEncoder)
        objectEncoders.forEach { (type, encoder) -> builder.registerEncoder(type as Class<Any>, encoder as ObjectEncoder<Any>) }
        valueEncoders.forEach { (type, encoder) -> builder.registerEncoder(type as Class<Any>, encoder as ValueEncoder<Any>) }
        builder.build().encode(value, writer)
        return this
    }

    /** Closes the current object; [add] writes whole values, so nothing stays open. */
    fun unnest(): JsonEncoderContext = this
}
