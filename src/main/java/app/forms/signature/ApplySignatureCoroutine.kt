/*
 * Puts the bitmap into the binding's signature view first, then calls the owner's runAndWait.
 */
package app.forms.signature

import android.graphics.Bitmap
import com.solbeno.presentation.databinding.SignatureSubFormBinding

internal suspend fun applySignature(binding: SignatureSubFormBinding, bitmap: Bitmap, owner: SignatureFragment) {
    binding.signatureView.setSignature(bitmap)
    owner.runAndWait()
}
