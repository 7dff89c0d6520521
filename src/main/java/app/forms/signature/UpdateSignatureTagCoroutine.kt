/*
 * Copies the signature payload tagged on the owner's root view, with latitude and longitude
 * replaced by the owner's width and height, onto this binding's root, then hands it to the
 * signature view on the main thread.
 */
package app.forms.signature

import com.solbeno.presentation.R
import com.solbeno.presentation.databinding.SignatureSubFormBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import signature.SignaturePayload

suspend fun updateSignatureTag(binding: SignatureSubFormBinding, owner: SignatureFragment) {
    val baseTag = owner.binding?.root?.getTag(R.id.el_sign_params) as? SignaturePayload
    val updatedTag = baseTag?.copy(
        latitude = owner.width,
        longitude = owner.height
    )

    // If the owner has no binding or no payload tag, nothing is changed.
    if (updatedTag != null) {
        val resolvedLocationTag = updatedTag.copy(
            latitude = owner.width,
            longitude = owner.height
        )

        binding.root.setTag(R.id.el_sign_params, resolvedLocationTag)

        withContext(Dispatchers.Main) {
            binding.signatureView.setSignParams(resolvedLocationTag)
        }
    }
}
