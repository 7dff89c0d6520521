package app.command

import app.deviceinfo.model.DeviceInfo

/** What the device information screen shows: the device's information as read now. */
class CommandResult(val info: DeviceInfo)
