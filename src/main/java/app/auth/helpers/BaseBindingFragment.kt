/*
 * Base fragment that inflates a view binding and calls its abstract setup hooks at fixed points in
 * the lifecycle. onAttach runs initDependencies and then checks that the host implements
 * IRootFragmentListener. onCreateView inflates the binding and calls initViews, and onViewCreated
 * then calls initObservers. The back callback is registered in onResume and removed in
 * onDestroyView. Error dialogs are built from DialogAction and DialogConfig and shown through
 * DialogHelper, with this fragment as the callback.
 */
package app.auth.helpers

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.di.ViewModelFactory
import app.forms2.AlertDialogFragment
import app.forms2.DialogCallbacks
import app.support.ContextPrefs
import app.ui.startup.BackCallback
import binding.ViewBinding
import com.amplifyframework.auth.cognito.exceptions.service.UserNotConfirmedException
import com.solbeno.presentation.ui.auth.AuthActivity
import dialogs.DialogAction
import dialogs.DialogConfig
import popups.DialogHelper
import ui.callbacks.IRootFragmentListener

abstract class BaseBindingFragment<VB : ViewBinding> : Fragment(), DialogCallbacks {

    /**
     * Holds a value only between onCreateView and onDestroyView, so binding returns null outside
     * that window.
     */
    private var _binding: VB? = null
    /**
     * Reading this before it is assigned throws, because it is lateinit; initDependencies runs
     * first in onAttach, before any view hook.
     */
    lateinit var viewModelFactory: ViewModelFactory

    open val binding: VB? get() = _binding
    private var rootListener: IRootFragmentListener? = null
    /**
     * Null until onAttach stores the host context here.
     */
    val callback: IRootFragmentListener? get() = rootListener

    /**
     * Created once per fragment instance and reused across views, because onResume adds it and
     * onDestroyView removes it.
     */
    private val backPressedCallback = BackCallback(this, 1)

    /**
     * onCreateView calls the returned function with attachToParent false, which leaves attaching
     * the root view to the fragment framework.
     */
    abstract fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> VB

    abstract fun initDependencies()

    abstract fun initListeners()

    /**
     * By default every button only dismisses the dialog, whatever which or data holds; subclasses
     * override this to act on a choice.
     */
    override fun onDialogAction(dialog: AlertDialogFragment, which: Int, data: Any?) {
        dialog.dismiss()
    }

    fun showErrorDialog(
        @StringRes titleRes: Int, msg: Any, resultCode: Int = 3, cancelable: Boolean = false,
        exception: Any? = null, @StringRes okBtnTextRes: Int = 2132017260

    ) {
        // For an unconfirmed user, the first action gets explicit text colour attributes and no
        // cargo; in every other case the exception rides along as cargo.
        val errorDialogAction = if (exception is UserNotConfirmedException) {
            DialogAction(
                okBtnTextRes,
                android.R.attr.textColorPrimaryInverse,
                android.R.attr.textColorPrimary,
                this@BaseBindingFragment
            )
        } else {
            DialogAction(okBtnTextRes, callback = this@BaseBindingFragment, cargo = exception)
        }
        // The unconfirmed-user dialog adds a second action that carries the exception and fixes
        // type at -1, so resultCode is ignored there; resultCode 3 still yields type -1.
        val dialogConfig = if (exception is UserNotConfirmedException) {
            DialogConfig(
                title = titleRes,
                message = msg,
                delay = false,
                cancellable = cancelable,
                type = -1,
                actions = listOf(
                    errorDialogAction,
                    DialogAction(
                        2132017822,
                        textColorAttr = 2130969723,
                        callback = this,
                        cargo = exception
                    )
                )
            )
        } else {
            DialogConfig(
                title = titleRes,
                message = msg,
                delay = false,
                cancellable = cancelable,
                type = resultCode,
                actions = listOf(errorDialogAction)
            )
        }
        DialogHelper.show(
            this@BaseBindingFragment,
            dialogConfig
        )

    }

    abstract fun initViews()

    abstract fun initObservers()

    final override fun describeContents(): Int = 0

    /**
     * Writes nothing from the fragment itself and hands the parcel to ContextPrefs; final, so
     * subclasses cannot change it.
     */
    final override fun writeToParcel(parcel: Parcel, flags: Int) {
        ContextPrefs.writeParcel(parcel)
    }

    override fun onAttach(context: Context) {
        // Runs before super.onAttach and before the host check, so it must not rely on callback.
        initDependencies()
        super.onAttach(context)
        // A host that does not implement the listener fails at once, and the message names the
        // host class.
        if (context !is IRootFragmentListener) {
            throw RuntimeException("IRootFragmentListener is not implemented in " + context.javaClass.name)
        }
        rootListener = context
    }

    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // initViews runs only after _binding is set, so it can use binding safely.
        _binding = getBindingInflater().invoke(inflater, container, false)
        initViews()
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing this keeps the fragment from holding views after their hierarchy is destroyed.
        _binding = null
        backPressedCallback.remove()
    }

    final override fun onResume() {
        super.onResume()
        // Tied to viewLifecycleOwner, so the dispatcher also drops the callback when the view
        // lifecycle is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    fun getAuthActivity(): AuthActivity? {
        // Null when the fragment is detached or its host is not an AuthActivity.
        return activity as? AuthActivity
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
    }

    /**
     * Never passes cancelable or exception, so this always shows the single-action, non-cancelable
     * variant.
     */
    companion object {
        /** [BaseBindingFragment.showErrorDialog] on the given screen. */
        fun showErrorDialog(
            fragment: BaseBindingFragment<*>, @StringRes titleRes: Int, msg: Any, resultCode: Int = 3,
            @StringRes positiveText: Int = 2132017260
        ) = fragment.showErrorDialog(titleRes, msg, resultCode, okBtnTextRes = positiveText)
    }
}
