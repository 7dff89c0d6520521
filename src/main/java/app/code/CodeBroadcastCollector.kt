/*
 * Collects the uploader's broadcast flow into a CreateRecordContinuation built with the view model
 * and 1.
 */
package app.code

class CodeBroadcastCollector(private val viewModel: CodeViewModel) {

    suspend fun collect() {
        viewModel.s3CodeUploader.broadcastFlow().collect(
            CreateRecordContinuation(
                viewModel,
                1
            )
        )
    }
}
