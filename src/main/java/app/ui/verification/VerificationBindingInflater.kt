/*
 * Inflates the verification view binding as a plain function object, so it can be passed wherever
 * a (LayoutInflater, ViewGroup?, Boolean) factory is expected.
 */
package app.ui.verification

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solbeno.presentation.databinding.VerificationViewBinding

internal object VerificationBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> VerificationViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VerificationViewBinding {
        return VerificationViewBinding.inflate(inflater, parent, attachToParent)
    }
}
