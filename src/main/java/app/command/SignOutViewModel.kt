package app.command

import androidx.lifecycle.ViewModel
import app.coroutine.FormSyncService
import app.coroutine2.AppDatabase
import dispatchers.AppDispatchers

/** Signing out and wiping the local data; built by the dependency graph (di3 id 5). */
class SignOutViewModel(
    val dispatcher: AppDispatchers,
    val database: AppDatabase,
    val formSyncService: FormSyncService
) : ViewModel()
