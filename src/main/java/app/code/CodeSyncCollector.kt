/*
 * Collects the uploader's sync flow into a CreateRecordContinuation built with the view model and
 * 0.
 */
package app.code

class CodeSyncCollector(private val viewModel: CodeViewModel) {

    suspend fun collect() {
        viewModel.s3CodeUploader.syncFlow().collect(
            CreateRecordContinuation(
                viewModel,
                0
            )
        )
    }
}
