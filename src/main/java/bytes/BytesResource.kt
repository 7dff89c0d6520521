package bytes

import resource.Resource

/** Encoded bytes as a resource; releasing it has nothing to give back. */
class BytesResource(private val bytes: ByteArray) : Resource {
    override fun get(): Any = bytes

    override fun release() = Unit
}
