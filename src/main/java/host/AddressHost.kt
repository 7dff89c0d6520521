/*
 * Wraps an address value as a Host whose equality, hash code and string form all come from that
 * address, so two wrappers around equal addresses compare equal.
 */
package host

import common.CoroutineUtils

class AddressHost(val address: CoroutineUtils) : Host() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AddressHost) return false

        // address
        if (this.address != other.address) return false

        return true
    }

    override fun hashCode(): Int = address.hashCode()
    override fun toString(): String = address.toString()
}
