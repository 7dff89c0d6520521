/*
 * Base for dialog fragments built on a ViewBinding: a subclass supplies an inflater function,
 * onCreateView stores the binding and calls initViews, then onViewCreated launches
 * bindClickListeners. The binding is cleared in onDestroyView, so withBinding quietly does nothing
 * before the view exists or after it is destroyed.
 */
package app.forms2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import base.BaseDialogFragment as BaseFragment
import kotlinx.coroutines.launch

abstract class BaseBindingFragment<VBinding : ViewBinding> : BaseFragment() {
    var binding: VBinding? = null

    inline fun withBinding(block: VBinding.() -> Unit) {
        binding?.block()
    }

    abstract fun getBindingInflater():
            (LayoutInflater, ViewGroup?, Boolean) -> VBinding

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = getBindingInflater().invoke(inflater, container, false)
        initViews()
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** The dialog's theme; 0 keeps the default one. */
    open fun getStyleRes(): Int = 0

    override fun getTheme(): Int = getStyleRes().takeIf { it != 0 } ?: super.getTheme()

    abstract fun initViews()

    abstract suspend fun bindClickListeners()

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view lifecycle scope cancels this coroutine when the view is destroyed, so
        // bindClickListeners cannot outlive the binding it uses.
        this@BaseBindingFragment.viewLifecycleOwner.lifecycleScope
            .launch {
                bindClickListeners()
            }
    }
}
