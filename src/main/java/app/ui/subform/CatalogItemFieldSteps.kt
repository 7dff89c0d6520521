package app.ui.subform

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import app.binding.FormBinding
import app.model2.FormState
import app.model3.CaptureGroup
import app.model3.Metadata
import com.solbeno.presentation.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// The steps of the catalog-item field (sub-form type 16, SubFormFragment of this package).

/** The field's binding factory. */
internal object CreateRecordContinuation {
    val factory: (LayoutInflater, ViewGroup?, Boolean) -> FormBinding =
        { inflater, parent, attach -> FormBinding.inflate(inflater, parent, attach) }
}

/** The text of an input, as the field reads its record id. */
internal fun EditText.value(): String = text?.toString() ?: ""

/**
 * Shows a loaded answer: the catalog's name and download state in the badge. The in-water listener
 * is off until UnbindCoroutine, so setting the saved answer does not count as a change by the user.
 */
internal class BindCoroutine(
    private val binding: FormBinding,
    private val state: FormState,
    private val fragment: SubFormFragment
) {
    operator fun invoke() {
        binding.inWaterGroup.setOnCheckedChangeListener(null)
        fragment.showMessage(state.text, state.status)
    }
}

/** Ends the showing of a loaded answer: the in-water question reports the user's changes again. */
internal class UnbindCoroutine(
    private val binding: FormBinding,
    private val fragment: SubFormFragment
) {
    operator fun invoke() {
        binding.inWaterGroup.setOnCheckedChangeListener(fragment)
    }
}

/**
 * Shows the item's metadata ([options]; [title] and [text] are the item code and its format or
 * the loaded answer's distance and catalog name): each entry goes to its view, and the answer kept
 * on the root takes them, so saving stores the item read last.
 */
internal class FormUpdateCoroutine(
    private val fragment: SubFormFragment,
    private val title: String,
    private val text: String,
    private val options: List<Metadata>
) : suspend (FormBinding) -> Unit {
    override suspend fun invoke(binding: FormBinding) {
        val state = binding.root.getTag(R.id.tag_form_item_data) as? FormState
        if (state != null) binding.root.setTag(R.id.tag_form_item_data, state.copy(options = options))
        options.forEach { ViewUpdateLauncher(it, fragment)(binding) }
    }
}

/** Marks the answers the field still lacks: the distance, and the record id when the item is not in water. */
internal class ShowStatusCoroutine(
    private val state: FormState?,
    private val binding: FormBinding
) {
    operator fun invoke() {
        val missing = binding.root.context.getString(R.string.catalog_item_missing)
        binding.distanceInput.error = if (state == null || state.title.isBlank()) missing else null
        binding.recordIdInput.error =
            if (state != null && !state.selected && binding.recordIdInput.value().isBlank()) missing else null
    }
}

/** Shows the catalog download's progress [message] with its [status] in the badge. */
internal class SetStatusCoroutine(
    private val fragment: SubFormFragment,
    private val message: String,
    private val status: CaptureGroup
) {
    operator fun invoke() = fragment.showMessage(message, status)
}

/** The field's buttons: 0 downloads the item's catalog, 1 checks the answer. */
internal class SubFormClickListener(
    private val fragment: SubFormFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val binding = fragment.binding ?: return
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            if (kind == 0) StatusSyncCoroutine(fragment)() else LoadStatusCoroutine(fragment)(binding)
        }
    }
}
