/*
 * Inflates the overlay button layout into a ConstraintButtonBinding. It checks five child views by
 * id in order and throws a NullPointerException naming the first one that is missing. Only the
 * root and button_overlay go into the binding; the other views are checked for presence only. The
 * container must be non-null, and the inflated view is attached only when p3 is true.
 */
package ui.authorization

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ConstraintButtonBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.solbeno.presentation.R

class AuthorizationOverlayBindingInflater : Function3<LayoutInflater, ViewGroup, Boolean, ConstraintButtonBinding> {
  override fun invoke(
    p1: LayoutInflater,
    p2: ViewGroup,
    p3: Boolean,
  ): ConstraintButtonBinding {
    // Inflating with attachToRoot false keeps p2's layout params while leaving the attach decision
    // to p3.
    val root = p1.inflate(R.layout.constraint_button_layout, p2, false)
    if (p3) {
      p2.addView(root)
    }
    val buttonId = R.id.button_overlay
    val button = root.findViewById<MaterialButton>(buttonId)
    if (button == null) {
      // The full resource name in the message identifies which required id the layout lacks.
      val missingId = root.resources.getResourceName(buttonId)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
    val tvCopywritingAuthId = R.id.tv_copywriting_auth
    val tvCopywritingAuth = root.findViewById<MaterialTextView>(tvCopywritingAuthId)
    if (tvCopywritingAuth == null) {
      val missingId = root.resources.getResourceName(tvCopywritingAuthId)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
    val llContentId = R.id.ll_content
    val llContent = root.findViewById<LinearLayout>(llContentId)
    if (llContent == null) {
      val missingId = root.resources.getResourceName(llContentId)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
    val viewHeaderId = R.id.view_header
    val viewHeader = root.findViewById<View>(viewHeaderId)
    if (viewHeader == null) {
      val missingId = root.resources.getResourceName(viewHeaderId)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
    val versionTextId = R.id.versionText
    val versionText = root.findViewById<TextView>(versionTextId)
    if (versionText == null) {
      val missingId = root.resources.getResourceName(versionTextId)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
    // The layout root must be a ConstraintLayout, or this cast throws ClassCastException.
    return ConstraintButtonBinding(root as ConstraintLayout, button)
  }
}
