package battery

/** One battery reading: the charge in percent and whether the device is charging (or full). */
data class BatteryEvent(val percentage: Int, val charging: Boolean) {
    val isCharging: Boolean get() = charging
    val level: Int get() = percentage
    val batteryLevel: Int get() = percentage
}
