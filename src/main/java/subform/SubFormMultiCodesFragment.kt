/*
 * Shows and edits the list of codes for one sub-form. handleSelection stores the current
 * MultiCodePayload as a tag on the binding root, and refreshData rebuilds it from that tag and the
 * adapter's items, so the status, completion and emptiness checks read the adapter's list. Adds
 * and removes update selectedItems and push a copy to the adapter with a task that refreshes the
 * status label.
 */
package subform

import android.os.Bundle
import android.view.View
import subform.CodesAdapter as MultiTypeAdapter
import app.payload.CodePayload
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import com.solbeno.presentation.R
import app.api.FormEvent
import ui.fragments.SubFormFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.action.ActionClickListener
import payload.MultiCodePayload
import app.binding.SubFormMultiCodesBinding

class SubFormMultiCodesFragment : SubFormFragment<SubFormMultiCodesBinding>(SubFormBindingInflater) {

    val selectedItems = ArrayList<CodePayload>()
    /**
     * Only shouldHandle sets it; isReady reports it.
     */
    private var hasChanges = false
    var adapter: MultiTypeAdapter? = null
        private set
    /**
     * Hold the last radius and zoom values, written into codes by refreshData.
     */
    private var offsetX = 0.0
    private var offsetY = 0.0

    override fun getLayoutId(): Int {
        return 10
    }

    /**
     * ArrayList.add always returns true, so duplicates are kept; the adapter receives a copy, not
     * selectedItems itself.
     */
    override fun shouldHandle(payload: CodePayload): Boolean {
        val added = selectedItems.add(payload)
        hasChanges = true

        val formAdapter = adapter
        formAdapter?.run {
            notifyChanged(selectedItems.toList(), LifecycleLaunchTask(this@SubFormMultiCodesFragment, 1))
        }
        return added
    }

    /**
     * Only the first equal entry is removed; hasChanges stays as it is.
     */
    override fun onPayloadUpdated(payload: CodePayload) {
        selectedItems.remove(payload)
        val formAdapter = adapter
        formAdapter?.run {
            notifyChanged(selectedItems.toList(), LifecycleLaunchTask(this@SubFormMultiCodesFragment, 0))
        }
    }

    private val callback: (Any?) -> Unit = SubFormActionHandler(this, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = MultiTypeAdapter(callback)
    }

    override fun setupViews() {
        // onCreate is not repeated when the view is recreated from the back stack, and
        // onDestroyView nulls the adapter, so it is rebuilt here.
        if (adapter == null) adapter = MultiTypeAdapter(callback)
        val binding = binding ?: return
        withBinding(SubFormActionHandler(this, 1))
        binding.addButton.setOnClickListener(ActionClickListener(this, 29))
        parentForm?.saveForm()
    }

    override suspend fun handleSelection(item: FormEvent) {
        withBindingSuspend { val binding = this
            if (item is MultiCodePayload) {
                // The current payload is kept as a tag on the root view
                binding.root.setTag(R.id.sub_form_binding, item)
                selectedItems.clear()
                selectedItems.addAll(item.codes)

                // setCode must come before updateEmptyState, because refreshData replaces the
                // payload's codes with whatever the adapter holds.
                withContext(Dispatchers.Main) {
                    val formAdapter = adapter
                    formAdapter?.setCode(item.codes)
                    updateEmptyState()

                    withBindingSuspend { val freshBinding = this
                        val freshItem = refreshData() as? MultiCodePayload
                        if (freshItem != null && !freshItem.isEditable) {
                            freshBinding.addButton.setOnClickListener(null)
                            freshBinding.addButton.isEnabled = false
                        }
                    }
                }
            }
        }
    }

    suspend fun isSatisfied(): Boolean {
        // True only for a required payload with at least one code; an optional payload with codes
        // still gives false.
        val code = refreshData() as? MultiCodePayload ?: return false
        return code.isRequired && code.codes.isNotEmpty()
    }

    internal suspend fun updateEmptyState() {
        withBindingSuspend { val binding = this
            val item = refreshData() as? MultiCodePayload
            if (item != null) {
                // Status label text and background depend on whether codes are required and present
                if (!item.isRequired) {
                    if (item.codes.isNotEmpty()) {
                        // Codes present give the same text and background whether required or not;
                        // only the empty case differs.
                        binding.statusLabel.setText(2132017287)
                        binding.statusLabel.setBackgroundResource(2131230880)
                    } else {
                        binding.statusLabel.setText(2132017625)
                        binding.statusLabel.setBackgroundResource(2131230879)
                    }
                } else if (item.codes.isEmpty()) {
                    binding.statusLabel.setText(2132017394)
                    binding.statusLabel.setBackgroundResource(2131230878)
                } else {
                    binding.statusLabel.setText(2132017287)
                    binding.statusLabel.setBackgroundResource(2131230880)
                }
                if (item.codes.isEmpty()) {
                    binding.emptyLayout.visibility = View.VISIBLE
                } else {
                    binding.emptyLayout.visibility = View.GONE
                }
            }
        }
    }

    override fun onRadiusChanged(radius: Double) {
        offsetX = radius
    }

    override fun onZoomChanged(zoom: Double) {
        offsetY = zoom
    }

    /**
     * Returns null without a binding or tagged payload; otherwise it overwrites the tagged
     * payload's codes with the adapter's items, each copied with offsetX as latitude and offsetY
     * as longitude, an absent adapter giving an empty list, and returns a copy carrying the same
     * two values.
     */
    override suspend fun refreshData(): Any? {
        val binding = binding ?: return null
        val item = binding.root.getTag(R.id.sub_form_binding) as? MultiCodePayload ?: return null

        val formAdapter = adapter
        val codeList = formAdapter?.code?.items?.map {
            it.copy(latitude = offsetX, longitude = offsetY)
        } ?: emptyList()

        item.codes = codeList

        return item.copy(latitude = offsetX, longitude = offsetY)
    }

    override fun isReady(): Boolean {
        return hasChanges
    }

    /**
     * A required payload with no codes gives INCOMPLETE, an optional one with no codes OPTIONAL,
     * and one with two codes COMPLETE; no tagged payload gives UNKNOWN.
     */
    override suspend fun loadMore(): SubFormStatus {
        val item = refreshData() as? MultiCodePayload ?: return SubFormStatus.UNKNOWN
        
        return if (item.isRequired) {
            if (isSatisfied()) SubFormStatus.COMPLETE else SubFormStatus.INCOMPLETE
        } else {
            if (item.codes.isNotEmpty()) SubFormStatus.COMPLETE else SubFormStatus.OPTIONAL
        }
    }

    override suspend fun loadInitial(): Boolean {
        val item = refreshData() as? MultiCodePayload ?: return false
        return item.codes.isNotEmpty()
    }

    /**
     * The parent closes the sub-form before base teardown, and the adapter is dropped afterwards;
     * setupViews creates a new one.
     */
    override fun onDestroyView() {
        parentForm?.closeSubForm()
        selectedItems.clear()
        super.onDestroyView()
        adapter = null
    }
}
