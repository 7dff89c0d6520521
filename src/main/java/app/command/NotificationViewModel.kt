package app.command

import androidx.lifecycle.ViewModel
import app.account.AccountDao
import app.media.ApiClient
import dispatchers.AppDispatchers

/** The notification settings; built by the dependency graph (di3 id 6). */
class NotificationViewModel(
    val dispatcher: AppDispatchers,
    val accountDao: AccountDao,
    val preferences: ApiClient
) : ViewModel()
