package notifications

/** The service start helpers under the name the activities list uses. */
typealias NotificationChannelUtils = compat.NotificationChannelUtils
