/*
 * Clear step; it only calls runAndWait on the given fragment.
 */
package app.forms.signature

suspend fun clearSignature(owner: SignatureFragment) {
    owner.runAndWait()
}
