package app.activity

import androidx.lifecycle.ViewModel
import app.activity.forms.ActivityFormsSyncer
import dispatchers.AppDispatchers

/** The activity filters (tags, dates); built by the dependency graph (RepositoryFactory kind 6). */
class DataViewModel(
    val activityRepository: ActivityFormsSyncer,
    val dispatcher: AppDispatchers
) : ViewModel()
