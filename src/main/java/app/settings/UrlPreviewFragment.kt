/*
 * Reads the "url_preview" argument. When both it and the binding exist, it passes them to
 * RoutedCallback. Recycler and dependency setup do nothing.
 */
package app.settings

import app.base.BaseFragment
import app.binding.WebViewBinding
import app.dispatch2.RoutedCallback

class UrlPreviewFragment : BaseFragment<WebViewBinding>() {
    override fun bindingInflater()= WebViewBindingInflater
    override fun initDependencies() = Unit
    override fun setupRecyclerView() = Unit

    override fun setupViews(){
        arguments?.getString("url_preview")?.let { url ->
            binding?.let { RoutedCallback(14, this, url)(it) }
    } }
}
