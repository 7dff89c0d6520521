package app.photo

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.widget.doAfterTextChanged
import app.action.ImageEditView
import app.api.FormEvent
import app.binding.SubformPhotoBinding
import app.photo2.PhotoPayload
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import com.solbeno.presentation.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.fragments.SubFormFragment

/**
 * The photo field of the capture screen (layout 2): the photo taken for the sub-form, zoomable, with
 * its description; the edit button opens the image editor over the capture screen.
 */
class PhotoViewModel : SubFormFragment<SubformPhotoBinding>(SubformPhotoBindingInflater::inflate) {
    var description: String? = null
    var uri: Uri? = null
    var imageLoaded = false
    val requestOptions: RequestOptions = RequestOptions().fitCenter()
    private var latitude = 0.0
    private var longitude = 0.0
    private var changed = false

    override fun getLayoutId(): Int = 2

    override fun setupViews() {
        val binding = binding ?: return
        binding.clear.setOnClickListener { binding.description.setText("") }
        binding.editButton.setOnClickListener { openEditor() }
        binding.description.doAfterTextChanged { changed = true }
        refreshPhoto()
        parentForm?.saveForm()
    }

    /** The field's payload: the bound one with the photo, description and position shown now. */
    fun getPhotoPayload(): PhotoPayload? {
        val binding = binding ?: return null
        val payload = binding.root.getTag(R.id.form_item) as? PhotoPayload ?: return null
        return payload.copy(
            uri = uri ?: payload.uri,
            description = binding.description.getPlainText(),
            latitude = latitude,
            longitude = longitude,
        )
    }

    override suspend fun refreshData(): FormEvent? = withContext(Dispatchers.Main) { getPhotoPayload() }

    override suspend fun loadInitial(): Boolean = (refreshData() as? PhotoPayload)?.uri?.let { it != Uri.EMPTY } ?: false

    override suspend fun loadMore(): SubFormStatus {
        val payload = refreshData() as? PhotoPayload ?: return SubFormStatus.UNKNOWN
        val taken = payload.uri != Uri.EMPTY
        return when {
            taken -> SubFormStatus.COMPLETE
            payload.isRequired -> SubFormStatus.INCOMPLETE
            else -> SubFormStatus.OPTIONAL
        }
    }

    override fun isReady(): Boolean = changed || imageLoaded

    override suspend fun handleSelection(selectionEvent: FormEvent) = withContext(Dispatchers.Main) {
        launchBindPhoto(this@PhotoViewModel, selectionEvent)
    }

    override fun onZoomChanged(value: Double) {
        latitude = value
    }

    override fun onRadiusChanged(radius: Double) {
        longitude = radius
    }

    /** Shows the edit button only while there is a photo to edit. */
    fun refreshPhoto() {
        val shown = uri.let { it != null && it != Uri.EMPTY }
        binding?.editButton?.visibility = if (shown) View.VISIBLE else View.GONE
        binding?.emptyView?.visibility = if (shown) View.GONE else View.VISIBLE
    }

    /** A photo just taken (or picked) for the field: shown, and the status updated. */
    suspend fun loadPhotoPreview(uri: Uri, path: String?, textWatermark: String?) {
        this.uri = uri
        imageLoaded = true
        withContext(Dispatchers.Main) {
            binding?.let { binding ->
                Glide.with(this@PhotoViewModel).load(uri).apply(requestOptions)
                    .signature(ObjectKey(System.currentTimeMillis())).into(binding.photo)
            }
            reloadPhoto(this@PhotoViewModel)
        }
    }

    /** Opens the image editor on the photo over the capture screen, which is told when it is saved. */
    private fun openEditor() {
        val photo = uri?.takeIf { it != Uri.EMPTY } ?: return
        val host = parentFragment ?: return
        val editor = ImageEditView()
        editor.arguments = Bundle().apply { putParcelable("image:key", photo) }
        host.childFragmentManager.beginTransaction()
            .replace(R.id.child_container, editor, ImageEditView::class.java.name)
            .addToBackStack(null)
            .commit()
    }

    override fun onDestroyView() {
        parentForm?.closeSubForm()
        super.onDestroyView()
        changed = false
    }
}
