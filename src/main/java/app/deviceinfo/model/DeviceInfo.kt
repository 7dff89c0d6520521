package app.deviceinfo.model

/**
 * What the platform knows about this device: its name, model and platform, when it was registered
 * and last updated, the app version it reported and its status (0/1 active, 2 disabled).
 */
data class DeviceInfo(
    val name: String,
    val model: String,
    val platform: String,
    val registeredAt: String,
    val updatedAt: String,
    val appVersion: String,
    val status: Int,
)
