/*
 * Hosts a subform's controls in a list adapter that is created in onCreate and created again in
 * setupViews if the view was torn down. The status methods all read that adapter's current data.
 * loadInitial checks whether anything was captured, refreshData builds a BasicSubFormPayload from
 * the root view's tag and the stored coordinates, and loadMore grades that payload into a
 * SubFormStatus. Catalog lookups reuse one bottom sheet: showCatalog opens it and starts a
 * background load, and setData fills it or dismisses it. Background work runs on the IO dispatcher
 * in the view lifecycle scope, and onDestroyView resets all per-view state.
 */
package app.forms.subform

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.api.FormEvent
import app.barcode.BcodeHelper
import app.binding.LinearRecyclerBinding
import app.dispatch.BindingDispatcher
import app.forms.base.BaseSubFormFragment
import app.model3.BasicControl
import app.model3.BasicSubFormPayload
import app.model3.CaptureGroup
import app.model3.CatalogDataSource
import app.options.OptionDiffCallback
import app.subform.DetailSheet
import app.subform.SearchFragment
import app.tasks.DispatchTask
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.forms.FormModel as MultiTypeAdapter

class SubFormFragment : BaseSubFormFragment<LinearRecyclerBinding>(SubFormBasicControlsInflater) {

    @JvmField var formModel: MultiTypeAdapter? = null
    /**
     * Alias for formModel, so both names always read and write the same adapter.
     */
    internal var formState get() = formModel; set(value) { formModel = value }
    var catalogSheet: SearchFragment? = null
    var detailSheet: DetailSheet? = null

    @JvmField var ready = false
    /**
     * Starts at -1. requestCapture increments it, showCatalog overwrites it with the result total,
     * and onDestroyView resets it to -1.
     */
    var requestCounter = -1

    /**
     * These are written only by onZoomChanged and onRadiusChanged, and refreshData copies them
     * into each payload it builds.
     */
    private var latitude = 0.0
    private var longitude = 0.0

    /** Indica si hasta el momento, se ha capturado algún valor válido del usuario */
    override suspend fun loadInitial(): Boolean {
        // Returns false when the adapter or its data is missing, and true as soon as one value
        // passes the same three checks that isValidControl applies.
        return formState?.differ?.data?.any {
            !it.value.isBlank()
                    && it.value != "-1@@"
                    && !it.value.startsWith("00000000-0000-0000-0000-000000000000@@")
        } ?: false
    }

    override fun isReady(): Boolean = ready

    override suspend fun refreshData(): BasicSubFormPayload? {
        // The subform's identifiers live in the root view's tag. Without a BasicSubFormPayload
        // tag, nothing can be rebuilt, and loadMore reports UNKNOWN.
        val payload = binding?.getRoot()?.getTag(R.id.form_types) as? BasicSubFormPayload

        return if (payload == null)
            null
        else
            formState?.differ?.data?.let {
                // Only the controls and coordinates are taken from this fragment; every other
                // field is copied from the tagged payload.
                BasicSubFormPayload(
                    controls = it,
                    formId = payload.formId,
                    subFormId = payload.subFormId,
                    captureId = payload.captureId,
                    repeaterGroupId = payload.repeaterGroupId,
                    repeaterSubGroupId = payload.repeaterSubGroupId,
                    isRequired = payload.isRequired,
                    latitude = latitude,
                    longitude = longitude,
                    isEditable = payload.isEditable
                )
            }
    }

    /** Un control es válido si tiene un valor real capturado; los de tipo 9 se validan además con BcodeHelper */
    private fun BasicControl.isValidControl(): Boolean {
        // The if expression is the last operand of the && chain, so type 9 values must also pass
        // BcodeHelper; every other type passes once the first three checks hold.
        return !value.isBlank()
                && value != "-1@@"
                && !value.startsWith("00000000-0000-0000-0000-000000000000@@")
                && if (type == 9) {
            BcodeHelper.isValid(value)
        } else {
            true
        }
    }

    /**
     * Calcula el estado de captura del subformulario según sus controles requeridos y opcionales
     */
    override suspend fun loadMore(): SubFormStatus {
        val bundle = refreshData() ?: return SubFormStatus.UNKNOWN

        // When any control is required, both groups are checked. For example, two valid required
        // controls plus one blank optional control give required = true and optional = false, so
        // the result is MANDATORY_COMPLETE.
        return if (bundle.controls.any { it.isRequired }) {
            // This is false when the adapter is gone, so a missing list is never treated as
            // complete.
            val required = formState?.differ?.data?.let {
                !it.any { item ->
                    item.isRequired && !item.isValidControl()
                }
            } ?: false

            val optional = formState?.differ?.data?.let {
                !it.any { item ->
                    !item.isRequired && !item.isValidControl()
                }
            } ?: false

            when {
                required && optional -> SubFormStatus.COMPLETE
                required -> SubFormStatus.MANDATORY_COMPLETE
                else -> SubFormStatus.INCOMPLETE
            }
        } else {
            // With no required controls, only blank values count, and type 3 controls are ignored.
            // No such blanks gives COMPLETE; a single one gives OPTIONAL.
            bundle.controls.filter {
                it.value.isBlank() && it.type != 3
            }.let {
                if (it.isEmpty()) {
                    SubFormStatus.COMPLETE
                } else {
                    SubFormStatus.OPTIONAL
                }
            }
        }
    }

    override fun getLayoutId(): Int = 1

    override fun setupViews() {
        // onCreate is not rerun when only the view is recreated, but onDestroyView nulls the
        // adapter, so it has to be rebuilt here.
        if (formState == null) {
            formState = MultiTypeAdapter(OptionDiffCallback.BASIC_CONTROL)
        }
        binding?.let {
            with(it) {
                withBinding(BindingDispatcher(this@SubFormFragment, 14))
                // Sets this fragment as the adapter's payload before the parent form is asked to
                // save.
                formState?.payload = this@SubFormFragment
            }

            parentForm?.saveForm()
        }
    }

    override fun setData(data: List<Any>) {
        catalogSheet?.let {
            // An empty result ends the lookup: the pending id is reported with a null source, and
            // the sheet is closed without posting any task.
            if (data.isEmpty()) {
                it.pendingId?.let { id ->
                    it.listener?.requestCapture(id, null)
                }

                it.dismissDialog()
                return
            }

            // Posting to the sheet's RecyclerView queues the task on the main thread's message
            // queue instead of running it immediately.
            it.binding?.let { binding ->
                val depotTask = DispatchTask(binding, it, data, 13)
                (binding.thirdView as RecyclerView).post(depotTask)
            }
        }
    }

    override fun onZoomChanged(zoom: Double) {
        latitude = zoom
    }

    override fun onRadiusChanged(radius: Double) {
        longitude = radius
    }

    override suspend fun handleSelection(event: FormEvent) {
        withBindingSuspend {
            bindTagContinuation(this, event)
        }
    }

    override suspend fun onRecordsFetched(entity: CaptureGroup, number: String, userId: Long) {
        formState?.differ?.data?.let {
            val payload = it.withCatalogStatus(userId, number, entity)
            // withCatalogStatus runs on the caller's dispatcher, and only notifyTailCoroutine is
            // moved to Main.
            withContext(Dispatchers.Main) {
                notifyTailCoroutine(payload)
            }
        }
    }

    fun requestCapture(entryId: Long, getValue: CatalogDataSource?) {
        requestCounter++
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            saveSubFormContinuation(entryId, getValue)
        }
    }

    fun showCatalog(
        targetId: Long, optionSelectedId: String, totalResults: Int
    ) {

        requestCounter = totalResults

        // Instancia el catálogo solo una vez
        if (catalogSheet == null) {
            catalogSheet = SearchFragment()
                .apply { arguments = Bundle() }
        }

        // Asigna el ID pendiente
        catalogSheet?.pendingId = targetId

        // Permite cerrar el modal
        catalogSheet?.isCancelable = true

        // Abre el modal
        if (childFragmentManager.findFragmentByTag("CatalogBottomSheet")?.isAdded != true) {
            catalogSheet?.show(
                childFragmentManager, "CatalogBottomSheet"
            )
        }

        // Lanza la corrutina inmediatamente después de abrir el modal
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            saveTitleContinuation(targetId, optionSelectedId)
        }
    }

    /** The date (dd/MM/yyyy) and time (HH:mm) pickers save their field's answer here. */
    suspend fun saveDateValue(fieldId: Long, date: String) = saveResponse(fieldId, date)
    suspend fun saveTime(fieldId: Long, time: String) = saveResponse(fieldId, time)

    fun markReady() {
        // The flag is set first so that isReady already returns true while the status load runs.
        ready = true
        refreshState()
    }

    fun refreshState() {
        // Nothing is launched when there is no binding.
        binding?.let {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                loadStatusContinuation(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /** Adaptador de los controles del subformulario */
        formState = MultiTypeAdapter(OptionDiffCallback.BASIC_CONTROL)
    }

    override fun onDestroyView() {
        // The parent is told to close the subform before the view is torn down. The fields are
        // then reset to their initial values so a recreated view starts fresh.
        parentForm?.closeSubForm()
        super.onDestroyView()
        detailSheet = null
        catalogSheet = null
        formState = null
        requestCounter = -1
        ready = false
    }
}
