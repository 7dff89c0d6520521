/*
 * Fragment for the authorization screen, built on BaseBindingFragment with
 * AuthorizationBindingInflater. When observers are set up it runs a BindingDispatcher over the
 * binding and routes button clicks through ActionClickListener. Its view-model factory comes from
 * the app component in onAttach, and it finishes the auth activity when listeners are set up.
 */
package ui.authorization

import app.binding.AuthorizationBinding
import app.auth.helpers.BaseBindingFragment
import app.action.ActionClickListener
import app.di.ContextUtils
import app.dispatch.BindingDispatcher
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

class AuthorizationFragment : BaseBindingFragment<AuthorizationBinding>() {
  override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> AuthorizationBinding =
    { inflater, container, attach -> AuthorizationBindingInflater()(inflater, container!!, attach) }

  override fun initDependencies() {
  }

  override fun initViews() {
  }

  override fun initObservers() {
    // The dispatcher gets the binding before the button listener is attached below.
    val dispatcher = BindingDispatcher(this, 6)
    binding?.let {
      dispatcher.invoke(it)
    }
    binding?.let {
      it.button.setOnClickListener(ActionClickListener(this, 8))
    }

  }

  override fun onAttach(
    context: Context,
  ) {
    super.onAttach(context)
    // Assigned in onAttach, so the factory exists before onCreate and any later view-model lookup.
    viewModelFactory = ContextUtils.appComponent(this).presentationComponent()
        .viewModelComponent().viewModelFactory()
  }

  override fun onCreate(
    savedInstanceState: Bundle?,
  ) {
    super.onCreate(savedInstanceState)
    getArguments()
  }

  override fun initListeners() {
    // Finishes the hosting auth activity, when getAuthActivity returns one, each time the base
    // class calls initListeners.
    getAuthActivity()?.finish()
  }
}
