/*
 * Saves the fragment's sub-form by calling saveSubForm with true.
 */
package app.forms.scan

suspend fun startSessionContinuation(viewModel: ScanFormFragment) {
    viewModel.saveSubForm(true)
}
