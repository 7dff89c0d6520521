package app.activity

import androidx.lifecycle.ViewModel
import app.activity.forms.ActivityFormsSyncer
import dispatchers.AppDispatchers
import socket.CommandSender

/** The assigned activities; built by the dependency graph (RepositoryFactory kind 7, di3 id 8). */
class ActivityViewModel3(
    val activityRepository: ActivityFormsSyncer,
    val dispatcher: AppDispatchers,
    val socketService: CommandSender? = null,
) : ViewModel() {
    constructor(dispatcher: AppDispatchers, activityRepository: ActivityFormsSyncer, socketService: CommandSender) :
        this(activityRepository, dispatcher, socketService)
}
