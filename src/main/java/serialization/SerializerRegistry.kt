package serialization

/** The key a value is serialized under. */
class SerializationKey(@JvmField val name: String)

/** A value with the function that serializes it. */
class SerializedValue(@JvmField val value: Any?, @JvmField val serializeFn: suspend (Any, Any) -> Any?)

/** Where values to serialize are registered. */
interface SerializerRegistry {
    fun register(key: SerializationKey, value: SerializedValue)
}
