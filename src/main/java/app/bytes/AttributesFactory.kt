package app.bytes

import io.ktor.util.Attributes

/** Builds a new attribute map for a client (kind 2: one shared between threads). */
class AttributesFactory(@JvmField val kind: Int) : () -> Attributes {
    override fun invoke(): Attributes = io.ktor.util.Attributes(concurrent = kind == 2)
}
