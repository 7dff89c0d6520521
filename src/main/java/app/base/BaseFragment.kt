package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.solbeno.gather.App

/**
 * Base of the screens that hold a view binding: [binding] exists between onCreateView and
 * onDestroyView. initDependencies runs on attach, setupRecyclerView and setupViews once the view
 * exists, navigateBack on the back press.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    var binding: VB? = null

    lateinit var viewModelFactory: ViewModelProvider.Factory

    /** The app's dependency graph. */
    val component: App get() = app.di.ContextUtils.appComponent(this)

    abstract fun bindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> VB

    abstract fun initDependencies()

    open fun setupRecyclerView() {}

    open fun setupViews() {}

    /** The main screen hosting this one, when it is hosted there. */
    val mainActivity: com.solbeno.presentation.MainActivity?
        get() = activity as? com.solbeno.presentation.MainActivity

    /** Runs [block] with the main screen, when there is one. */
    fun withActivity(block: (com.solbeno.presentation.MainActivity) -> Any?) {
        mainActivity?.let { block(it) }
    }

    /** Starts the screen's work that needs the main screen: runs [block] with it, when there is one. */
    fun runOnReady(block: (com.solbeno.presentation.MainActivity) -> Any?) = withActivity(block)

    /** Runs [block] with the binding, while the view exists. */
    fun withBinding(block: (VB) -> Any?) {
        binding?.let { block(it) }
    }

    /** Runs [action] after [delayMillis] on the view's thread, if the view still exists then. */
    fun postDelayed(action: Runnable, delayMillis: Long) {
        view?.postDelayed(action, delayMillis)
    }

    /** Hands the binding and the main screen to [callback], when both exist. */
    fun registerCallback(callback: (Any?, Any?) -> Any?) {
        val current = binding ?: return
        mainActivity?.let { callback(current, it) }
    }

    /** Hands a numbered navigation request (Bd.NavigationRequest) to the host activity. */
    fun navigate(request: (app.navigation.NavigationActivity) -> Unit) {
        (activity as? app.navigation.NavigationActivity)?.let(request)
    }

    /** What the back press does; by default it leaves this screen. */
    open fun navigateBack() {
        parentFragmentManager.popBackStack()
    }

    override fun onAttach(context: android.content.Context) {
        initDependencies()
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = bindingInflater().invoke(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = navigateBack()
        })
        setupRecyclerView()
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
