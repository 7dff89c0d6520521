/*
 * Holds one parsed beacon reading, with equality and hashing based on all five fields.
 */
package app.bluetooth

public class BleBeacon(
    @JvmField public val rssi: Int,
    @JvmField public val mac: String?,
    @JvmField public val distance: Double,
    @JvmField public val voltage: Float,
    @JvmField public val sos: Boolean,
) {

    override fun toString(): String {
        return "Ble(rssi=" + rssi + ", mac=" + mac + ", distance=" + distance + ", voltage=" + voltage + ", sos=" + sos + ")"
    }

    override fun hashCode(): Int {
        var result = rssi
        // For a null mac, Kotlin's nullable hashCode yields 0.
        result = 31 * result + mac.hashCode()
        result = 31 * result + distance.hashCode()
        result = 31 * result + voltage.hashCode()
        result = 31 * result + sos.hashCode()

        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BleBeacon) return false

        if (rssi != other.rssi) return false

        if (mac != other.mac) return false
        // compareTo on Double and Float treats NaN as equal to NaN and 0.0 as different from -0.0,
        // which matches the boxed hashCode used above.
        if (distance.compareTo(other.distance) != 0) return false
        if (voltage.compareTo(other.voltage) != 0) return false
        if (sos != other.sos) return false

        return true
    }
}
