/*
 * Runs the recapture screen: it keeps the photos shown in a snapping list, takes images from the
 * gallery picker or the camera callback, and submits the first photo with the fragment's
 * coordinates through the view model. ActionClickListener checks the size of items before calling
 * submitPhoto. CameraWatermarkClickListener reads watermarkState for its details dialog. Both are
 * reset in onDestroyView.
 */
package ui.form

import app.list.MultiTypeAdapter
import app.forms2.AlertDialogFragment
import app.forms2.DialogCallbacks
import android.net.Uri
import android.os.Parcel
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import base.BaseFragment
import app.binding.RejectBinding
import app.action.CaptionPreviewListener
import app.action.ScreenCallbacks
import app.action.TaskRunnable
import app.capture.LocationReporter
import app.capture.RejectedSubFormsViewModel
import com.solbeno.presentation.R
import di.appComponent
import ui.diff.FormItemDiffCallback
import dialog.DialogAction
import dialog.DialogConfig
import dialogs.DialogHelper
import extensions.hideGone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.MediaUtils
import app.forms.model.RejectedSubFormUi
import app.api.Photo
import setup.CurrentUserIdContinuation
import strings.StringUtils
import util.writeEmpty

/**
 * Photo capture screen. Handles camera and gallery options.
 */
class PhotoCaptureFragment : 
    BaseFragment<RejectBinding>(),
    ScreenCallbacks,
    CaptionPreviewListener,
    ActivityResultCallback<Uri?>,
    DialogCallbacks {

    val viewModel: RejectedSubFormsViewModel by viewModels(factoryProducer = FactoryProducer(this, 0))
    var watermarkState: RejectedSubFormUi? = null

    override fun bindingInflater() = RecaptureContainerInflater

    override fun initDependencies() {
        viewModelFactory = appComponent
            .component()
            .dependencies()
            .provide()
    }

    var resultLauncher: ActivityResultLauncher<PickVisualMediaRequest>? = null
    var adapter: MultiTypeAdapter? = null
    /**
     * Index 0 is always the chosen image; index 1, when present, is a Photo carrying the view
     * model's formId.
     */
    val items = ArrayList<Photo>()

    override fun navigateBack() {
        // Pops the child stack first, so an open PhotoFragment camera closes before the screen
        // itself is left.
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else {
            parentFragmentManager.popBackStack()
        }
    }

    override fun setupRecyclerView() {
        adapter = MultiTypeAdapter(FormItemDiffCallback.instance, 1)

        binding?.apply {
            androidx.recyclerview.widget.LinearSnapHelper().attachToRecyclerView(recycler)
            recycler.adapter = adapter
        }

        // Passing this as the callback routes each picker result to onActivityResult.
        resultLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia(), this)
    }

    override fun setupViews() {
        binding?.apply { CurrentUserIdContinuation(this@PhotoCaptureFragment, 5).invoke(this) }
    }

    fun setPhotoUri(uri: Uri) {
        // Clearing the adapter before rebuilding replaces the list rather than diffing it, so each
        // new image drops any earlier photos.
        adapter?.submitList(null)
        items.clear()

        items.add(Photo(0, uri.toString()))

        // The second entry is added only when a non-blank rejected_url argument exists, so items
        // holds one or two photos.
        if (arguments
            ?.getString("rejected_url")
            ?.let { !StringUtils.isBlank(it) } == true) {
            items.add(Photo(1, viewModel.formId))
        }

        binding?.apply { label.hideGone() }
        // Submits a copy, so later clears of items do not touch the adapter's list.
        @Suppress("UNCHECKED_CAST") adapter?.submitList(items.toList() as List<Any>, TaskRunnable(this@PhotoCaptureFragment, 8))
    }

    override fun showPhotoCapture(str: Uri?) {
        setPhotoUri(str ?: return)
    }

    override fun onImageSelected(uri: Uri, caption: String?, role: String?) = Unit

    fun submitPhoto(pin: String, f: String) {
        viewModel.let { u ->
            val item = items[0]
                .uri
            val lat = latitude
            val lon = longitude

            // LocationReporter receives pin, the photo URI, the coordinates and f, and runs in the
            // view model's scope on its IO dispatcher.
            u.viewModelScope.launch(u.dispatcher.io, block = LocationReporter(u, pin, item, lat, lon, f))
        }
    }

    override fun onActivityResult(any: Uri?) {
        // The picker delivers null when nothing is picked.
        if (any == null) return
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // The URI is prepared off the main thread and skipped if the fragment has no context.
            // The result is then handed to CurrentAccountContinuation on the main thread.
            context?.let { MediaUtils.prepareUri(it, any) }?.let {
                withContext(Dispatchers.Main, CurrentAccountContinuation(this@PhotoCaptureFragment, it))
            }
        }
    }

    companion object {
        /**
         * Every dialog has one accept button whose callback is this fragment, and type becomes the
         * dialog tag.
         */
        fun showDialog(f: PhotoCaptureFragment, type: Int, title: Int, body: Any) =
            listOf(
                DialogAction(R.string.sstr_btn_accept, callback = f)
            ).let {
                DialogConfig(
                    titleResId = title,
                    bodyText = body,
                    isCustomLayout = false,
                    isCancellable = true,
                    actions = it,
                    tag = type
                )
                    .let { DialogHelper.show(f, it) }
            }
    }

    override fun onCancel() {}

    override fun describeContents() = 0

    override fun onDialogAction(dialog: AlertDialogFragment, which: Int, data: Any?) {
        // Any button just dismisses the dialog, whatever which or data is.
        dialog.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        items.clear()
        watermarkState = null
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        writeEmpty(dest)
    }
}
