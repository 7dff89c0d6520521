/*
 * Collects the uploader's status updates into a CreateRecordContinuation built with the view model
 * and 2.
 */
package app.code

class CodeStatusCollector(private val viewModel: CodeViewModel) {

    suspend fun collect() {
        viewModel.s3CodeUploader.statusUpdates().collect(
            CreateRecordContinuation(
                viewModel,
                2
            )
        )
    }
}
