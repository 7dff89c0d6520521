package I2

import G3.x_2
import java.time.Instant

/** Credentials from a container's metadata service, with their expiration (d). */
class f_2(@JvmField val d: Expiration?)

/** A moment at which something expires. */
class Expiration(val instant: Instant) {
    /** The moment as text in format. */
    fun b(format: x_2): String = format.format(instant)
}
