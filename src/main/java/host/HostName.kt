/*
 * Wraps a name string as a Host: equality and hash compare only the name, and toString returns the
 * name unchanged.
 */
package host

class HostName(val name: String) : Host() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is HostName) return false

        // name
        if (this.name != other.name) return false

        return true
    }

    override fun hashCode(): Int = name.hashCode()
    override fun toString(): String = name
}
