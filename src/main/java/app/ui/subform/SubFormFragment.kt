/*
 * Runs a sub-form screen whose current state is stored as a FormState tag on the binding's root
 * view. refreshData rebuilds a copy of that state from the distance input, the record id input,
 * the in-water radio group and the scores kept from handleZoom and handleRadius. loadInitial,
 * loadMore and hasRequiredAnswer each judge completeness from that fresh copy. handleSelection
 * passes new events to ApplyStatusCoroutine. Without a binding or a tag, refreshData returns null
 * and the checks give false or UNKNOWN.
 */
package app.ui.subform

import android.widget.RadioGroup
import app.action.ActionHandler
import app.action.ClickRouter
import app.api.FormEvent
import app.binding.FormBinding
import app.model2.FormState
import app.model3.CaptureGroup
import app.model3.Metadata
import app.ui.util.hideGone
import app.ui.util.showView
import base.OptionsFragment
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubFormFragment : OptionsFragment<FormBinding>(CreateRecordContinuation.factory), RadioGroup.OnCheckedChangeListener {

    /**
     * ApplyStatusCoroutine fills this only while it is still null.
     */
    var title: String? = null
    /**
     * These two scores come from handleZoom and handleRadius and are copied into every state
     * refreshData builds.
     */
    private var minScore = 0.0
    private var maxScore = 0.0
    /**
     * onCheckedChanged sets this to true; nothing here resets it.
     */
    override var hasUserChanged = false

    override suspend fun fetchSuggestions(options: List<Metadata>, title: String, text: String) {
        withBindingSuspend(FormUpdateCoroutine(this, title, text, options))
    }

    /**
     * The option count includes the three entries refreshData always adds, so passing needs at
     * least two more kept entries (five in all) or a non-blank distance text.
     */
    override suspend fun loadInitial(): Boolean {
        val event = refreshData()
        return if (binding != null && event is FormState) {
            event.options.size > 4 || event.title.isNotBlank()
        } else false
    }

    override suspend fun refreshData(): FormEvent? {
        val binding = binding ?: return null
        val event = binding.root.getTag(R.id.tag_form_item_data) as? FormState ?: return null

        val value = binding.distanceInput.text?.toString() ?: ""
        val location = binding.recordIdInput.value()
        val required = binding.inWaterGroup.checkedRadioButtonId == R.id.in_water_yes
        // A focused, non-blank distance input or a blank stored text both give the record_id
        // string; otherwise the stored text is kept.
        val text = when {
            binding.distanceInput.isFocused && binding.distanceInput.text?.isNotBlank() == true -> getString(R.string.record_id)
            event.text.isBlank() -> getString(R.string.record_id)
            else -> event.text
        }

        val disabled = getString(if (required) R.string.true_value else R.string.false_value)
        val options = mutableListOf<Metadata>()

        // The three edited fields replace their earlier entries in the metadata
        options.add(Metadata(getString(R.string.key_distance), value))
        // The result is ordered as distance, then the other old entries, then in-water and record
        // id. For example, four old entries, one of them distance, give six.
        options.addAll(event.options.filter { it.key != getString(R.string.key_distance) && it.key != getString(R.string.key_in_water) && it.key != getString(R.string.key_record_id) })
        options.add(Metadata(getString(R.string.key_in_water), disabled))
        options.add(Metadata(getString(R.string.key_record_id), location))

        // The title holds the distance text, the hint holds the record id, and selected follows
        // the yes radio.
        return event.copy(
            title = value,
            text = text,
            options = options,
            selected = required,
            hint = location,
            minScore = minScore,
            maxScore = maxScore
        )
    }

    /**
     * A non-required state is COMPLETE only with a non-blank title and more than four options,
     * otherwise OPTIONAL. A required state asks hasRequiredAnswer, which rebuilds the state again.
     */
    override suspend fun loadMore(): SubFormStatus {
        val event = refreshData()
        return if (event is FormState) {
            when {
                !event.required -> if (event.title.isNotBlank() && event.options.size > 4) SubFormStatus.COMPLETE else SubFormStatus.OPTIONAL
                hasRequiredAnswer() -> SubFormStatus.COMPLETE
                else -> SubFormStatus.INCOMPLETE
            }
        } else SubFormStatus.UNKNOWN
    }

    override fun getLayoutId() = 16

    override fun setupViews() {
        val binding = binding ?: return
        binding.actionButton.setOnClickListener(ClickRouter(25, binding, this))
        binding.primaryButton.setOnClickListener (SubFormClickListener(this, 0))
        binding.secondaryButton.setOnClickListener(SubFormClickListener(this, 1))
        binding.inWaterGroup.setOnCheckedChangeListener(this)
        parentForm?.saveForm()
    }

    override fun handleZoom(zoom: Double) {
        minScore = zoom
    }

    override fun handleRadius(radius: Double) {
        maxScore = radius
    }

    override suspend fun handleSelection(status: FormEvent) {
        withBindingSuspend { ApplyStatusCoroutine(status, this@SubFormFragment)(this) }
    }

    override suspend fun onRecordsFetched(item: CaptureGroup, readableJson: String, header: Long) {
        withContext(Dispatchers.Main) {
            SetStatusCoroutine(this@SubFormFragment, readableJson, item)()
        }
    }

    /**
     * This check uses at least four options, while loadInitial and loadMore need more than four,
     * so exactly four passes only here.
     */
    suspend fun hasRequiredAnswer() : Boolean {
        val event = refreshData()
        return when {
            event is FormState -> event.required && event.options.size >= 4 && event.title.isNotBlank()
            else -> false
        }
    }

    fun showMessage(message: String, status: CaptureGroup) {
        val handler = ActionHandler(message, status, this, 4)
        val binding = binding ?: return
        handler(binding)
    }

    /**
     * Yes hides the details layout and No shows it; any checked id marks a user change.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        val binding = binding ?: return
        hasUserChanged = true
        when (checkedId) {
            binding.inWaterYes.id -> binding.detailsLayout.hideGone()
            binding.inWaterNo.id -> binding.detailsLayout.showView()
        }
    }

    /**
     * The listener is cleared first so the radio group stops calling this fragment, and the parent
     * form is told the sub-form is closing.
     */
    override fun onDestroyView() {
        binding?.inWaterGroup?.setOnCheckedChangeListener(null)
        parentForm?.closeSubForm()
        super.onDestroyView()
    }
}
