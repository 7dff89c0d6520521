package app.device.state

import app.account.AccountDao
import app.device.AppInfo
import app.media.ApiClient

/** The device's state as reported to the platform; built by the dependency graph (di3 id 0). */
class DeviceStatusHandler(
    val appInfo: AppInfo,
    val accountDao: AccountDao,
    val preferences: ApiClient
)
