package app.activity

import androidx.lifecycle.ViewModel
import app.forms.sync.FormsRepository
import dispatchers.AppDispatchers

/** The forms of an activity; built by the dependency graph (RepositoryFactory kind 5). */
class FormViewModel(
    val dispatcher: AppDispatchers,
    val repository: FormsRepository
) : ViewModel()
