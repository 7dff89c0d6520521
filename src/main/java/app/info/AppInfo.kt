package app.info

/** The installed app's version and context, under the name these callers import. */
typealias AppInfo = app.device.AppInfo
