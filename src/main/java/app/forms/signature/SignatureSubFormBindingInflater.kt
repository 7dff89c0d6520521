/*
 * Singleton function object that inflates SignatureSubFormBinding, typed as (inflater, parent,
 * attach) so it can be passed wherever a binding-inflating function of that shape is expected.
 */
package app.forms.signature

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solbeno.presentation.databinding.SignatureSubFormBinding

object SignatureSubFormBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SignatureSubFormBinding {
    override fun invoke(
        layoutInflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): SignatureSubFormBinding {
        return SignatureSubFormBinding.inflate(layoutInflater, parent, attachToParent)
    }
}
