/*
 * Passes the activity result to handleScanResult; a null result throws.
 */
package app.forms.scan

import androidx.activity.result.ActivityResult as FormArgs

suspend fun selectFormContinuation(viewModel: ScanFormFragment, form: FormArgs?) {
    viewModel.handleScanResult(form!!)
}
