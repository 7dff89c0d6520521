/*
 * Shows a screen with a single action button bound to a click listener built with this fragment
 * and the code 12. The view model factory comes from the presentation component. The
 * setupRecyclerView hook performs no list setup: it sends a navigation request built from 21
 * instead.
 */
package app.sharing

import android.view.LayoutInflater
import android.view.ViewGroup
import app.action.ActionClickListener
import app.base.BaseFragment
import app.binding.ViewDisableSharingLocationBinding
import Bd.NavigationRequest
import app.support.ContextUtils

class DisableSharingLocationFragment : BaseFragment<ViewDisableSharingLocationBinding>() {

    override fun bindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ViewDisableSharingLocationBinding {
        return DisableSharingLocationInflater
    }

    override fun initDependencies() {
        viewModelFactory = ContextUtils.component(this).presentationComponent().viewModelFactoryComponent().factory()
    }

    override fun setupRecyclerView() {
        // Each call to this hook issues a new navigation request.
        val request = NavigationRequest(21)
        navigate(request)
    }

    fun initViews() {}

    override fun setupViews() {
        val b = binding ?: return
        with(b) {
            actionButton.setOnClickListener(ActionClickListener(this@DisableSharingLocationFragment, 12))
        }
    }
}
