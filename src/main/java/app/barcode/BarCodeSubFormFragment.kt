/*
 * Drives a barcode sub-form whose text field edits a code payload kept as a tag on the root view.
 * Each text change marks the form edited, clears the image preview and restarts a single
 * background job on the IO dispatcher. refreshData builds a fresh CodePayload from that tag, the
 * current text, a chosen format, the preview's image Uri tag and two stored doubles. loadInitial,
 * loadMore and isPrintable all judge that rebuilt payload, so a missing tag or binding makes them
 * report false or UNKNOWN.
 */
package app.barcode

import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.action.ActionClickListener
import app.api.FormEvent
import app.binding.SubFormBarCodeBinding
import app.payload.CodePayload
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import com.solbeno.presentation.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import ui.fragments.SubFormFragment

class BarCodeSubFormFragment : SubFormFragment<SubFormBarCodeBinding>(BarCodeBindingInflater),
    TextWatcher, View.OnFocusChangeListener {
    /**
     * Holds the latest preview job; onTextChanged cancels it before launching the next, so at most
     * one stays active.
     */
    private var loadJob: Job? = null

    /**
     * Written by onZoomChanged and sent as latitude by refreshData.
     */
    private var width: Double = 0.0
    /**
     * Written by onRadiusChanged and sent as longitude by refreshData.
     */
    private var height: Double = 0.0

    internal var lastCode: String? = null
    internal var wasTextEdited = false

    /**
     * Backs isReady; set on any text change and cleared at the end of onDestroyView.
     */
    private var edited = false

    override fun getLayoutId(): Int = 4

    override fun setupViews() {
        binding?.let {
            it.actionButton.setOnClickListener(ActionClickListener(this, 21))
            it.codeInput.addTextChangedListener(this)
            // Runs only when a binding exists, because the let block is skipped on null.
            parentForm?.saveForm()
        }
    }

    override fun isReady(): Boolean = edited

    override suspend fun loadInitial(): Boolean {
        // True only when code, format and the image Uri path are all non-blank.
        val payload = refreshData() as? CodePayload ?: return false
        val path = payload.uri.path
        return !payload.code.isBlank() &&
                !payload.format.isBlank() &&
                path != null && !path.isBlank()
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        edited = true
        binding?.apply {
            imagePreview.setImageDrawable(null)
            photoView.show()
        }
        loadJob?.cancel()
        loadJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO, block = CameraPreviewListener(this@BarCodeSubFormFragment, s))
    }

    override fun onZoomChanged(zoom: Double) {
        width = zoom
    }

    override fun onRadiusChanged(radius: Double) {
        height = radius
    }

    override suspend fun refreshData(): FormEvent? {
        val p = (binding?.root?.getTag(R.id.mediaImage) as? CodePayload)
            ?: return null

        val b = binding ?: return null

        val hue = b.codeInput
        val hasHue = hue.isFocused
        val code = hue.getPlainText()

        // A code typed while focused that differs from the stored one falls back to CODE_128
        val format = when {
            // Example with stored code 123 and format F: focused text 999 gives CODE_128, focused
            // 123 keeps F, and blank or unfocused text keeps F.
            code.isBlank() -> p.format
            !hasHue -> p.format
            else -> if (code != p.code) "CODE_128" else p.format
        }

        // With no image tag on the preview, the payload carries Uri.EMPTY.
        val uri = (b.imagePreview.getTag(R.id.image) as Uri?) ?: Uri.EMPTY
        return p.copy(
            code = code,
            format = format,
            uri = uri,
            latitude = width,
            longitude = height
        )
    }

    override suspend fun handleSelection(e: FormEvent) {
        withBindingSuspend(BarCodeEntryHandler(e, this@BarCodeSubFormFragment))
    }

    override suspend fun loadMore(): SubFormStatus {
        val payload = refreshData() as? CodePayload ?: return SubFormStatus.UNKNOWN
        // Required payloads are COMPLETE only when isPrintable passes; optional ones are COMPLETE
        // with code and format set, else OPTIONAL.
        return when {
            payload.isRequired -> if (isPrintable())
                SubFormStatus.COMPLETE
            else SubFormStatus.INCOMPLETE

            !payload.code.isBlank() && !payload.format.isBlank() -> SubFormStatus.COMPLETE
            else -> SubFormStatus.OPTIONAL
        }
    }

    /**
     * Rebuilds the payload again and yields false when refreshData returns null.
     */
    private suspend fun isPrintable(): Boolean = (refreshData() as? CodePayload)?.let {
        it.isRequired && !it.code.isBlank() && !it.format.isBlank()
    } == true

    override fun onFocusChange(v: View?, hasFocus: Boolean) = Unit

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun afterTextChanged(s: Editable?) = Unit

    override fun onDestroyView() {
        binding?.codeInput?.removeTextChangedListener(this)
        parentForm?.closeSubForm()
        super.onDestroyView()
        // Reset after super, so a recreated view starts out not ready.
        edited = false
    }
}
