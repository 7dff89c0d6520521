package app.activity

import androidx.lifecycle.ViewModel
import app.activity.forms.ActivityFormsSyncer
import app.sync.FormSyncService
import dispatchers.AppDispatchers

/** The sync state of an activity's forms; built by the dependency graph (di3 id 7). */
class SynFormsViewModel(
    val dispatcher: AppDispatchers,
    val activityRepository: ActivityFormsSyncer,
    val syncService: FormSyncService
) : ViewModel()
