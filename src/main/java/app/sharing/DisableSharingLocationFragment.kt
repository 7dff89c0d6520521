package app.sharing

import android.view.LayoutInflater
import android.view.ViewGroup
import app.action.ActionClickListener
import app.base.BaseFragment
import app.binding.ViewDisableSharingLocationBinding
import Bd.NavigationRequest
import app.support.ContextUtils

class DisableSharingLocationFragment : BaseFragment<ViewDisableSharingLocationBinding>() {

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ViewDisableSharingLocationBinding {
        return DisableSharingLocationInflater
    }

    override fun initInjection() {
        viewModelFactory = ContextUtils.component(this).presentationComponent().viewModelFactoryComponent().factory()
    }

    /**
     * Navigation is requested as soon as content setup runs, before the user interacts with the
     * screen.
     */
    override fun setupContent() {
        val request = NavigationRequest(21)
        navigate(request)
    }

    override fun initViews() {}

    override fun setupListeners() {
        val b = binding ?: return
        with(b) {
            // Clicks go through ActionClickListener with code 12, which is given this fragment.
            actionButton.setOnClickListener(ActionClickListener(this@DisableSharingLocationFragment, 12))
        }
    }
}
