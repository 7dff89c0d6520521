/*
 * Binds a code text input to a CodePayload kept as a tag on the root view, and derives the form's
 * status from it. Each edit marks the field changed, clears the image, shows the indicator and
 * replaces the running IO load with one for the new text. handleSelection stores an incoming
 * payload, picks an image source (the payload's uri, or a barcode made through MediaUtils), then
 * switches to Main to update the display. refreshData rebuilds the payload from the current views,
 * and isComplete, loadInitial and loadMore all read their answers from that rebuilt copy.
 */
package app.attach

import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.api.FormEvent
import app.binding.SubFormQrCodeBinding as ItemBinding
import app.media.MediaUtils
import app.payload.CodePayload
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.fragments.SubFormFragment
import util.StringUtils

class AttachmentField : SubFormFragment<ItemBinding>(CreateRecordContinuation.BINDING_FACTORY), TextWatcher,
    View.OnFocusChangeListener {
    /**
     * Set true on every text change and reset when the view is destroyed. isReady reports it, and
     * StatusTextUpdater overwrites it by comparing storedId with the current code.
     */
    var changed = false
    var loadJob: Job? = null
    /**
     * Assigned only while null, so it keeps the code of the first handled payload and later
     * payloads leave it unchanged.
     */
    var storedId: String? = null
    var latitude = 0.0
    var longitude = 0.0

    override fun setupViews() {
        binding?.let { binding ->
            binding as ItemBinding

            // add listener(s)
            binding.scanButton.setOnClickListener(ErrorListenerState(this, 0))
            binding.codeInput.addTextChangedListener(this)

            // save state
            parentForm?.saveForm()
        }
    }

    override fun onDestroyView() {
        (binding as? ItemBinding)?.let { binding ->
            binding.codeInput?.removeTextChangedListener(this)
        }
        // The parent sub-form is closed and the flag cleared before super tears down the view.
        parentForm?.closeSubForm()
        changed = false
        super.onDestroyView()
    }

    override fun onFocusChange(
        view: View,
        hasFocus: Boolean
    ) { }

    override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int
    ) { }

    /**
     * Only one load runs at a time. The previous job is cancelled before a new one is launched in
     * the view lifecycle scope, so the job also ends when the view is destroyed.
     */
    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
        // set modified state
        changed = true

        // clear image
        (binding as? ItemBinding)?.codeImage?.setImageDrawable(null)

        (binding as? ItemBinding)?.indicator?.show()

        // cancel running load
        loadJob?.cancel()

        // start load for the new text
        loadJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO, block = TextChangeCoroutine(this, s))
    }

    override fun afterTextChanged(editable: Editable) {}

    override fun getLayoutId(): Int = 5

    override suspend fun handleSelection(event: FormEvent) {
        withBindingSuspend { val binding = this
            if (event is CodePayload) {
                // update model
                binding.root.setTag(R.id.data_object, event)

                // update stored id
                if (storedId == null) storedId = event.code

                // check path
                val path = event.uri.path
                // A null or blank path triggers barcode creation. If context is already null, file
                // ends up null.
                var file = if (path == null || StringUtils.isBlank(path)) {
                // create barcode
                context?.let { activity -> MediaUtils.createBarcode(
                    activity,
                    event.subFormId,
                    event.code,
                    event.format,
                    event.captureId
                ) } } else {
                    // return uri
                    event.uri
                }

                // update ui
                withContext(Dispatchers.Main, UpdateQrDisplayCoroutine(this@AttachmentField, binding, event, file))
            }
        }
    }

    /**
     * Returns null unless a CodePayload tag and the binding both exist. The format becomes
     * "QR_CODE" only while the input is focused, non-blank and differs from the stored code. For
     * example, focused input "B" with payload code "A" yields QR_CODE. If the input is unfocused,
     * the payload's format is kept.
     */
    override suspend fun refreshData(): FormEvent? =
        ((binding as? ItemBinding)?.root?.getTag(R.id.data_object) as? CodePayload)?.let { payload ->
            (binding as? ItemBinding)?.let { binding ->
                val format = if (!StringUtils.isBlank(binding.codeInput.getPlainText()) && (binding.codeInput.isFocused && binding.codeInput.getPlainText() != payload.code)) "QR_CODE" else payload.format
                // A missing image tag falls back to Uri.EMPTY, so loadInitial then sees no usable
                // path.
                val uri = binding.codeImage.getTag(R.id.image_uri) as Uri? ?: Uri.EMPTY
                payload.copy(format = format, code = binding.codeInput.getPlainText(), uri = uri, latitude = latitude, longitude = longitude) }
        }

    /**
     * A payload that isn't required is never complete here, even when filled. A missing payload
     * yields false.
     */
    suspend fun isComplete(): Boolean = (refreshData() as? CodePayload)?.let { payload ->
        payload.isRequired && !StringUtils.isBlank(payload.code) && !StringUtils.isBlank(payload.format) } ?: false

    override suspend fun loadInitial(): Boolean = (refreshData() as? CodePayload)?.let { payload ->
        !StringUtils.isBlank(payload.code) && !StringUtils.isBlank(payload.format) && payload.uri.path.let { path ->
            path != null && !StringUtils.isBlank(path) } } ?: false

    /**
     * Optional fields give COMPLETE when code and format are both non-blank, otherwise OPTIONAL.
     * Required fields go through isComplete, which rebuilds the payload a second time. Without a
     * payload the result is UNKNOWN.
     */
    override suspend fun loadMore(): SubFormStatus = (refreshData() as? CodePayload)?.let { payload ->
        if (!payload.isRequired) {
            if (!StringUtils.isBlank(payload.code) && !StringUtils.isBlank(payload.format)) {
                SubFormStatus.COMPLETE
            } else SubFormStatus.OPTIONAL } else if (isComplete()) SubFormStatus.COMPLETE else
            SubFormStatus.INCOMPLETE } ?: SubFormStatus.UNKNOWN

    override fun isReady(): Boolean = changed

    override fun onZoomChanged(zoom: Double) { latitude = zoom }
    override fun onRadiusChanged(radius: Double) { longitude = radius }
}
