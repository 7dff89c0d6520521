package app.capture

/** Reloads the rejected captures each time the screen asks (refreshFlow: true = from the platform). */
class StatusCollector(private val viewModel: RejectedSubFormsViewModel) {
    suspend fun invoke() {
        viewModel.refreshFlow.collect { fresh -> viewModel.reloadJob(fresh) }
    }
}

/** Reloads the stored rejected captures whenever an upload of a recaptured photo moves on or fails. */
class SecondaryCollector(private val viewModel: RejectedSubFormsViewModel) {
    suspend fun invoke() {
        viewModel.s3Storage.progressFlow.collect { viewModel.reloadJob(false) }
    }
}

/** Fetches the rejected captures from the platform again once a recapture was accepted. */
class TertiaryCollector(private val viewModel: RejectedSubFormsViewModel) {
    suspend fun invoke() {
        viewModel.s3Storage.errorFlow.collect { viewModel.reloadJob(true) }
    }
}
