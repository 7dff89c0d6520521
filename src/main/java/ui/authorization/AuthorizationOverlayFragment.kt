/*
 * Overlay fragment whose only wired behaviour is the button click, routed through ClickRouter with
 * the binding. It finishes the auth activity when listeners are set up.
 */
package ui.authorization

import android.view.LayoutInflater
import android.view.ViewGroup
import app.action.ClickRouter
import app.auth.helpers.BaseBindingFragment
import app.binding.ConstraintButtonBinding

class AuthorizationOverlayFragment : BaseBindingFragment<ConstraintButtonBinding>() {
  override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ConstraintButtonBinding =
    { inflater, container, attach -> AuthorizationOverlayBindingInflater()(inflater, container!!, attach) }

  override fun initDependencies() {
  }

  override fun initViews() {
  }

  override fun initObservers() {
    val bind = binding
    if (bind != null) {
      // No listener is set while the binding is null.
      bind.button.setOnClickListener(ClickRouter(11, bind, this))
    }
  }
  override fun initListeners() {
    getAuthActivity()?.finish()
  }
}
