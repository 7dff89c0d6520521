package notification

/** A platform command the device has acknowledged, for the service and screens to react to. */
data class PlatformCommandAction(
    val command: String,
    val message: String,
    val isKnownCommand: Boolean,
)
