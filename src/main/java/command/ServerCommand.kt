package command

/** A platform command the device has answered, under the name the service's collector uses. */
typealias ServerCommand = notification.PlatformCommandAction
