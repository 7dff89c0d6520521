/*
 * Pushes the payload to the presenter, then calls saveSubForm(false).
 */
package app.forms.scan

import app.payload.CodePayload

internal suspend fun ScanFormFragment.subformLoadCoroutine(item: CodePayload) {
    presenter?.onPayloadUpdated(payload = item)
    saveSubForm(false)
}
