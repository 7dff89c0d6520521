package ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.api.FormEvent
import app.model3.CaptureGroup
import app.model3.Metadata
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import app.payload.CodePayload
import com.solbeno.camera.model.WaterMark
import com.solbeno.presentation.ui.components.interfaces.SubFormViewState

/**
 * Base for child forms that must live inside a parent fragment implementing SubFormViewState; the
 * binding exists only between onCreateView and onDestroyView.
 */
abstract class SubFormFragment<B : ViewBinding>(
    private val bindingFactory: (
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToRoot: Boolean
    ) -> B
) : Fragment() {

    var binding: B? = null
    var parentForm: SubFormViewState? = null

    /** The capture screen hosting this field (it opens the code scanner for the code fields). */
    val formListener: app.forms.scan.ScanFormFragment? get() = parentFragment as? app.forms.scan.ScanFormFragment

    /** executes block with non-null binding */
    fun <R> withBinding(block: B.() -> R): R? {
        // Does nothing while the view is absent and then gives null.
        return binding?.let { block(it) }
    }

    /** executes suspend block with non-null binding */
    suspend fun <R> withBindingSuspend(block: suspend B.() -> R): R? {
        // Same null rule as withBinding; the block runs in the caller's coroutine.
        return binding?.let { block(it) }
    }


    //layout resource
    @LayoutRes
    abstract fun getLayoutId(): Int

    // data stuff
    abstract suspend fun loadInitial(): Boolean
    abstract suspend fun refreshData(): Any?

    //common interfaces
    abstract fun isReady(): Boolean
    open suspend fun onRecordsFetched(group: CaptureGroup, knd: String, timestamp: Long) {}
    open fun onListUpdated(list: ArrayList<ErrorListenerState>) {}
    open fun shouldHandle(payload: CodePayload): Boolean = false
    abstract suspend fun loadMore(): SubFormStatus

    // specific
    open suspend fun fetchSuggestions(rts: List<Metadata>, q: String, type: String) {}
    open fun setData(data: List<Any>) {}
    open fun onWatermarkChanged(wm: WaterMark?) {}
    open fun onPayloadUpdated(payload: CodePayload) {}
    open fun onEventReceived(bundle: ErrorListenerState) {}
    abstract fun onZoomChanged(value: Double)
    abstract fun onRadiusChanged(radius: Double)

    abstract suspend fun handleSelection(payload: FormEvent)

    /** called from onViewCreated to set up the UI */
    abstract fun setupViews()

    /** The capture screen loaded this field's stored answer: the field shows it. */
    suspend fun applyState(state: Any?) {
        (state as? FormEvent)?.let { handleSelection(it) }
    }

    /** Called once the capture screen has shown the loaded answer; fields may react. */
    open fun onStateApplied() {}

    /**
     * Throws NotImplementedError when the parent fragment lacks SubFormViewState, and
     * RuntimeException when there is no parent fragment at all.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        (parentFragment as? SubFormViewState)?.let {
            parentForm = it
        } ?: run {
            throw parentFragment?.let {
                NotImplementedError("SubFormViewState is not implemented in ${it.javaClass.name}")
            } ?: RuntimeException("This component can only work inside a Fragment")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = bindingFactory(inflater, container, false)
        parentForm = parentFragment as? SubFormViewState
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view hierarchy from being held by the fragment.
        binding = null
        parentForm = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the binding is already set here.
        setupViews()
    }
}
