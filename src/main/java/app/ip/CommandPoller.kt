package app.ip

import app.account.AccountDao
import app.command.data.CommandDao
import app.remote.ApiService

/** Polls the platform for pending commands; built by the dependency graph (di3 id 2). */
class CommandPoller(
    val commandDao: CommandDao,
    val accountDao: AccountDao,
    val apiService: ApiService
)
