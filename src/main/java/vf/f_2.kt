package vf

import kotlin.time.Duration

/** A clock skew: how far the device's clock is off from the server's. */
class f_2(val skew: Duration) {
    override fun toString(): String = skew.toString()
}
