package app.command

import androidx.lifecycle.ViewModel

/** The chat screen's actions; built by the dependency graph (RepositoryFactory kind 1). */
class ChatUseCase : ViewModel()
