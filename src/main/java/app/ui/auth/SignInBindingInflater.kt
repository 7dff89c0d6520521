/*
 * Inflates the sign-in layout and wraps its child views in a SignInViewBinding. It is used as a
 * plain three-argument function. The layout is always inflated unattached and added to the parent
 * only on request. Every listed child id is then looked up in order, and the first missing one
 * throws with that id's resource name. Some ids are checked only for presence and are not passed
 * to the binding, so a layout missing them still fails.
 */
package app.ui.auth

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.solbeno.presentation.databinding.SignInViewBinding
import com.solbeno.presentation.ui.customs.PasswordTextField

object SignInBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> SignInViewBinding {

    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): SignInViewBinding {
        // Inflating with attach set to false returns the layout's own root rather than the parent,
        // and the NestedScrollView cast below relies on that.
        val root = inflater.inflate(2131558635, parent, false)
        // Attaching requires a non-null parent; with a null parent, the !! throws here.
        if (attachToParent) parent!!.addView(root)

        // Looks up a child view; the first missing one aborts the binding.
        fun <T : View> required(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(root.resources.getResourceName(id))
                )

        // The lookups stop at the first failure, so the error always names the earliest missing
        // view in this order.
        val firstImage = required<AppCompatImageView>(2131361888)
        val firstLayout = required<LinearLayout>(2131361926)
        val emailField = required<EditText>(2131362060)
        val firstText = required<MaterialTextView>(2131362114)
        val secondImage = required<AppCompatImageView>(2131362130)
        // The result is discarded. These views only have to exist in the layout.
        required<MaterialTextView>(2131362192)
        required<AppCompatImageView>(2131362217)
        val secondLayout = required<LinearLayout>(2131362223)
        val passwordField = required<PasswordTextField>(2131362370)
        val progressBar = required<ProgressBar>(2131362400)
        required<View>(2131362497)
        val signInButton = required<MaterialButton>(2131362511)
        val secondText = required<MaterialTextView>(2131362513)
        required<LinearLayout>(2131362514)
        required<TextView>(2131362640)

        // Arguments follow the binding constructor's order. If the root is not a NestedScrollView,
        // the cast throws ClassCastException.
        return SignInViewBinding(
            root as NestedScrollView,
            firstImage,
            firstLayout,
            emailField,
            firstText,
            secondImage,
            secondLayout,
            passwordField,
            progressBar,
            signInButton,
            secondText
        )
    }
}
