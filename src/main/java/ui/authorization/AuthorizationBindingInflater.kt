/*
 * Inflates the authorization layout and builds an AuthorizationBinding from it. Each child view is
 * looked up by id, and the first one missing stops inflation with a NullPointerException that
 * names the resource. Nine views are checked, but the binding receives only the root plus button,
 * tvPartner, tvDescription and tvTitle. The rest are verified to exist and nothing more.
 */
package ui.authorization

import app.binding.AuthorizationBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.solbeno.presentation.R

/**
 * Unlike the search inflater, the container is non-null here. Callers must resolve a null parent
 * before calling.
 */
class AuthorizationBindingInflater : Function3<LayoutInflater, ViewGroup, Boolean,
    AuthorizationBinding> {
  override fun invoke(
    p1: LayoutInflater,
    p2: ViewGroup,
    p3: Boolean,
  ): AuthorizationBinding {
    // attachToRoot is false, so the root is added to p2 only when p3 is true, while layout params
    // still come from p2.
    val root = p1.inflate(R.layout.fragment_authorization, p2, false)
    if (p3) {
      p2.addView(root)
    }
    val buttonId = R.id.button
    val button = root.findViewById<MaterialButton>(buttonId)
    if (button == null) {
      // getResourceName returns the full "package:type/name", which makes the failing id clear in
      // the message.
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
    val tvPartnerId = R.id.tv_partner
    val tvPartner = root.findViewById<MaterialTextView>(tvPartnerId)
    if (tvPartner == null) {
      val missingId = root.resources.getResourceName(tvPartnerId)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
    val ivLogoId = R.id.iv_logo
    val ivLogo = root.findViewById<AppCompatImageView>(ivLogoId)
    if (ivLogo == null) {
      val missingId = root.resources.getResourceName(ivLogoId)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
    val tvDescriptionId = R.id.tv_description
    val tvDescription = root.findViewById<MaterialTextView>(tvDescriptionId)
    if (tvDescription == null) {
      val missingId = root.resources.getResourceName(tvDescriptionId)
      throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
    val tvTitleId = R.id.tv_title
    val tvTitle = root.findViewById<MaterialTextView>(tvTitleId)
    if (tvTitle == null) {
      val missingId = root.resources.getResourceName(tvTitleId)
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
    // The layout root must be a NestedScrollView, or this cast throws ClassCastException.
    return AuthorizationBinding(root as NestedScrollView, button, tvPartner,
        tvDescription, tvTitle)
  }
}
