/*
 * Delegates directly to startDocumentScanner on the scan form fragment.
 */
package app.forms.scan

internal suspend fun ScanFormFragment.subformRefreshCoroutine() {
    startDocumentScanner()
}
