package ui.authorization

import android.view.LayoutInflater
import android.view.ViewGroup
import app.action.ClickRouter
import app.auth.helpers.BaseBindingFragment
import app.binding.ConstraintButtonBinding

class AuthorizationOverlayFragment : BaseBindingFragment<ConstraintButtonBinding>() {
  /**
   * Returns a new, stateless inflater on every access.
   */
  override val bindingInflater: Function3<LayoutInflater, ViewGroup, Boolean,
      ConstraintButtonBinding>
    get() = AuthorizationOverlayBindingInflater()

  override fun initDependencies() {
  }

  override fun initViews() {
  }

  override fun bindListeners() {
    val bind = binding
    // Without a binding, no click listener is set.
    if (bind != null) {
      bind.button.setOnClickListener(ClickRouter(11, bind, this))
    }
  }
  override fun closeAuthorization() {
    // Finishes the hosting activity if there is one, not just this fragment.
    getAuthActivity()?.finish()
  }
}
