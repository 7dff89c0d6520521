/*
 * Inflates the linking layout and builds a LinkingViewBinding from it, failing fast when the
 * layout lacks an expected view. Each child is found by resource id with
 * ViewBindings.findChildViewById and then cast to its widget type. A null result throws
 * NullPointerException naming the resource, while a view of another type throws
 * ClassCastException. Some lookups only prove that a view is present, and the rest are passed
 * positionally into the binding constructor. Because it is a stateless object implementing
 * Function3, it can be handed out as the inflater function value.
 */
package app.scanner2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import app.binding.LinkingViewBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.solbeno.presentation.R
import com.solbeno.presentation.ui.customs.PasswordTextField
import androidx.viewbinding.ViewBindings

object LinkingViewBindingInflater :
    Function3<LayoutInflater, ViewGroup?, Boolean, LinkingViewBinding> {

    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ): LinkingViewBinding {
        // Inflated detached so that attaching is decided below. When attachToParent is true,
        // container must be non-null, or container!! throws NullPointerException.
        val root = inflater.inflate(R.layout.linking_view, container, false)
        if (attachToParent) {
            container!!.addView(root)
        }

        // Views that are only required to exist in the layout
        ViewBindings.findChildViewById(root, 2131361806) as LinearLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(2131361806)
            )

        // Every block from here follows the same lookup-or-throw pattern. getResourceName is
        // called only on the failure path, to put a readable name into the message.
        val aliasInput = ViewBindings.findChildViewById(root, 2131361876)
            as AppCompatEditText?
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        root.resources.getResourceName(2131361876)
            )

        val contentLayout = ViewBindings.findChildViewById(root, 2131361984)
            as ConstraintLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        root.resources.getResourceName(2131361984)
            )

        val helpText = ViewBindings.findChildViewById(root, 2131362139)
            as MaterialTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        root.resources.getResourceName(2131362139)
            )

        val modeIcon = ViewBindings.findChildViewById(root, 2131362165)
            as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        root.resources.getResourceName(2131362165)
            )

        ViewBindings.findChildViewById(root, 2131362196) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        root.resources.getResourceName(2131362196)
            )

        // Stored for ScannerFragment, which sets its text and visibility when switching modes and
        // while a scan is processed.
        val switchModeButton = ViewBindings.findChildViewById(root, 2131362211)
            as MaterialButton?
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        root.resources.getResourceName(2131362211)
            )

        val overlayLayout = ViewBindings.findChildViewById(root, 2131362212)
            as LinearLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources
                    .getResourceName(2131362212)
            )

        val infoIcon = ViewBindings.findChildViewById(root, 2131362358)
            as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        root.resources.getResourceName(2131362358)
            )

        val secondOptionIcon = ViewBindings.findChildViewById(root, 2131362386)
            as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        root.resources.getResourceName(2131362386)
            )

        val secondOptionLabel = ViewBindings.findChildViewById(root, 2131362387)
            as MaterialTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        root.resources.getResourceName(2131362387)
            )

        val passwordField = ViewBindings.findChildViewById(root, 2131362385)
            as PasswordTextField?
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        root.resources.getResourceName(2131362385)
            )

        val progressBar = ViewBindings.findChildViewById(root, 2131362400)
            as ProgressBar?
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        root.resources.getResourceName(2131362400)
            )

        val firstOptionIcon = ViewBindings.findChildViewById(root, 2131362408)
            as AppCompatImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        root.resources.getResourceName(2131362408)
            )

        val firstOptionLabel = ViewBindings.findChildViewById(root, 2131362409)
            as MaterialTextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        root.resources.getResourceName(2131362409)
            )

        ViewBindings.findChildViewById(root, 2131362470) as FrameLayout?
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        root.resources.getResourceName(2131362470)
            )

        // Checked only as a plain View, so any widget type at this id passes.
        ViewBindings.findChildViewById(root, 2131362497) as View?
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        root.resources.getResourceName(2131362497)
            )

        val userNameInput = ViewBindings.findChildViewById(root, 2131362654)
            as AppCompatEditText?
            ?: throw NullPointerException(
                "Missing required view with ID: " +
                        root.resources.getResourceName(2131362654)
            )

        // The arguments are positional, so their order must match the LinkingViewBinding
        // constructor exactly. The inflated root must be a NestedScrollView, or this cast throws
        // ClassCastException.
        return LinkingViewBinding(
            root as NestedScrollView,
            aliasInput,
            contentLayout,
            helpText,
            modeIcon,
            switchModeButton,
            overlayLayout,
            infoIcon,
            secondOptionIcon,
            secondOptionLabel,
            passwordField,
            progressBar,
            firstOptionIcon,
            firstOptionLabel,
            userNameInput
        )
    }
}
