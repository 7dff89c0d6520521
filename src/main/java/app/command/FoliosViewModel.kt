package app.command

import androidx.lifecycle.ViewModel
import app.folio.sync.FolioRepository
import dispatchers.AppDispatchers

/** The folios screen; built by the dependency graph (RepositoryFactory kind 2). */
class FoliosViewModel(
    val dispatcher: AppDispatchers,
    val repository: FolioRepository
) : ViewModel()
