/*
 * Capture step; it only calls runAndWait on the given fragment.
 */
package app.forms.signature

private suspend fun captureSignature(owner: SignatureFragment) {
    owner.runAndWait()
}
