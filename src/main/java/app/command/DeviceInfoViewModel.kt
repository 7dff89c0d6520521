package app.command

import androidx.lifecycle.ViewModel
import app.media.ApiClient
import dispatchers.AppDispatchers
import socket.CommandSender

/** The device information screen; built by the dependency graph (di3 id 4). */
class DeviceInfoViewModel(
    val dispatcher: AppDispatchers,
    val socketService: CommandSender,
    val preferences: ApiClient
) : ViewModel()
