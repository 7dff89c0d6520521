package app.model

/** A BLE beacon seen by the scanner: its MAC (without colons), signal strength and distance (m). */
data class BeaconReading(val id: String, val rssi: Int, val distance: Double)
