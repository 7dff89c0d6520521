/*
 * Passes the payload to the code store's onStream, then emits -1 paired with the payload's
 * captureId on codeFlow.
 */
package app.code

import app.payload.CodePayload

class CodeUploadCoroutine(
    private val viewModel: CodeViewModel,
    private val request: CodePayload
) {
    suspend fun upload() {
        viewModel.codeStore.onStream(request)
        viewModel.codeFlow.emit(
            Pair(
                -1,
                request.captureId
            )
        )
    }
}
