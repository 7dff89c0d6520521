/*
 * Adapts the generated sign-up binding's static inflate method to the function type the base
 * fragment requests through getBindingInflater.
 */
package signup

import android.view.LayoutInflater
import android.view.ViewGroup
import com.solbeno.presentation.databinding.SignUpViewBinding

object SignUpBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> SignUpViewBinding {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToRoot: Boolean): SignUpViewBinding =
        SignUpViewBinding.inflate(inflater, parent, attachToRoot)

}
