package C

import java.util.concurrent.atomic.AtomicReference

/** A still-capture use case: the flash mode locked for a capture ([p]), its current mode ([D]) and how it applies its mode ([G]). */
abstract class Y_2 {
    @JvmField
    val p = AtomicReference<Any?>()

    abstract fun D(): Int

    abstract fun G()

    companion object {
        /** No mode is locked. */
        @JvmField
        val z: Any? = null
    }
}
