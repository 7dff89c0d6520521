/*
 * Runs a sub-form screen that collects scanned documents, photos and barcodes and passes them to
 * the child sub-form held in presenter. A document scan starts in startDocumentScanner and goes
 * through scannerLauncher, which setupViews registers. The result reaches handleScanResult on IO,
 * which saves the first page, watermarked or copied, then onImageSelected on Main either previews
 * it in a photo field or wraps it into SubFormItem payloads through saveImages. Barcodes from
 * CodeScannerFragment arrive in onCodeScanned, are offered to onCodeAdded first and otherwise go
 * to codeScanCoroutine. saveSubForm reads the presenter's data, builds a SubFormCapture and
 * submits it through scanViewModel behind a loading dialog. presenter is cleared in onDestroyView,
 * and every use of it checks for null.
 */
package app.forms.scan

import android.app.Activity
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult
import com.solbeno.codescanner.models.Code
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import com.solbeno.presentation.R
import com.solbeno.presentation.ui.components.multicodes.SubFormMultiCodes
import com.solbeno.presentation.ui.components.interfaces.SubFormViewState
import com.solbeno.camera.model.WaterMark
import app.api.FormEvent
import app.catalog.cache.LoadPageAction
import app.catalog.cache.ReadPageAction
import app.catalog.cache.SavePageAction
import app.model3.Metadata
import com.solbeno.presentation.ui.views.forms.subforms.modern.SubFormsView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import java.time.LocalDateTime
import app.parcel.writeNothing
import Qd.E_2
import app.api.FormArguments
import app.binding.ActionBinding
import app.action.CaptionPreviewFragment
import app.action.CaptionPreviewListener
import app.action.ImageEditListener
import app.action.ScreenCallbacks
import app.capture.CaptureViewModel
import app.catalog.cache.CatalogCacheViewModel
import app.codes.formatName
import app.core.support.BaseFragment
import app.di.injector
import app.dialogs.DialogAction
import app.dialogs.DialogConfig
import ui.fragments.SubFormFragment
import app.forms2.AppDialog
import app.forms2.DialogCallbacks
import app.forms2.LoadingDialog
import app.images.SubFormItem
import app.logging.ErrorLogger
import app.media.MediaUtils
import app.payload.CodePayload
import app.photo.SubFormPhoto
import app.records.SubFormCapture
import app.scanner.CodeScannerFragment
import app.scanner.CodeScannerListener
import app.scan.latitude as deviceLatitude
import app.scan.longitude as deviceLongitude
import app.ui.util.awaitShown
import app.ui.util.dismissAndAwait
import app.ui.util.setVisibleOrGone
import app.util2.DialogHelper
import app.camera.WaterMarkRenderer

class ScanFormFragment : BaseFragment<ActionBinding>(), ScreenCallbacks, CaptionPreviewListener,
    CodeScannerListener, ImageEditListener, DialogCallbacks, SubFormViewState {

    /**
     * Assigned in setupViews; if startDocumentScanner runs before that, the uninitialized access
     * throws and its catch only logs it.
     */
    lateinit var scannerLauncher: ActivityResultLauncher<IntentSenderRequest>

    /**
     * The child sub-form that receives payloads, suggestions and search results; it is null after
     * onDestroyView.
     */
    @JvmField var presenter: SubFormFragment<*>? = null

    /** The device's last position as the main screen keeps it; the screen's lambdas read it as zoom and radius. */
    @get:JvmName("getZoom") val latitude: Double get() = deviceLatitude()
    @get:JvmName("getRadius") val longitude: Double get() = deviceLongitude()

    /**
     * result is read as a pair whose first item is cast to WaterMark and whose second is the
     * observation text; uiState holds the current sub-form, whose type, id and mandatory flag go
     * into payloads.
     */
    val scanViewModel: CaptureViewModel by viewModels { viewModelFactory }

    /**
     * Backs the page save, load and read actions and supplies pageFlow.
     */
    private val dataViewModel: CatalogCacheViewModel by viewModels { viewModelFactory }

    // LazyValueSupplier stays out of the build (README); its variant 0 is this map.
    val deferredValue by lazy { LinkedHashMap<Any?, Any?>() }

    /**
     * Removes every child fragment except the one with id flow_container, each in its own commit,
     * so a scanner or preview overlay closes before a result is handled or on back.
     */
    private fun clearChildFragments() {
        childFragmentManager.fragments.forEach {
            if (it.id != R.id.flow_container) {
                childFragmentManager.commit {
                    remove(it)
                }
            }
        }
    }

    /**
     * Read anew from the fragment arguments on each access; null when there are no arguments or no
     * "arguments" parcelable.
     */
    val formArguments
        get() = arguments?.let {
            BundleCompat.getParcelable(it, "arguments", FormArguments::class.java)
        }

    /**
     * Only a RESULT_OK result that carries a scanning result is handled, and only its first page
     * is used; other pages are ignored.
     */
    suspend fun handleScanResult(result: ActivityResult) {
        try {
            val context = context ?: return
            val scanResult =
                result.data?.getParcelableExtra<GmsDocumentScanningResult>("extra_scanning_result")
            if (result.resultCode == Activity.RESULT_OK && scanResult != null) {
                val watermark = scanViewModel.result.value
                val imageUri = scanResult.pages?.firstOrNull()?.imageUri
                val uri = if (imageUri != null) {
                    val target = Glide.with(context).asBitmap().load(imageUri).submit()
                    // submit().get() blocks the thread until the bitmap is decoded, which is why
                    // the launcher callback runs this on IO.
                    val bitmap = target.get()
                    val waterMark = watermark?.first as WaterMark?
                    // Without a watermark the scanned page is only copied
                    val saved = if (waterMark == null) {
                        MediaUtils.copyAttachment(context, imageUri)
                    } else {
                        WaterMarkRenderer.saveWaterMarkedImage(context, bitmap, waterMark)?.let { Uri.fromFile(it) }
                    }
                    // The decoded page goes back to Glide once it is saved.
                    Glide.with(context).clear(target)
                    saved
                } else {
                    null
                }
                // onImageSelected works with fragments and the lifecycle scope, so it runs on
                // Main; when there is no page or the render or copy gives null, nothing is
                // reported.
                withContext(Dispatchers.Main) {
                    if (uri != null) {
                        onImageSelected(uri, null, watermark?.second as String?)
                    }
                }
            }
        } catch (e: Exception) {
            // A failure while decoding, copying or rendering ends up here, and the scan is
            // dropped.
            ErrorLogger.logError(e)
            e.stackTrace
        }
    }

    /**
     * Does nothing once the view is gone. Otherwise it configures the ML Kit scanner in full mode
     * with gallery import and JPEG pages, awaits the start intent from Play services and launches
     * it; the result comes back in the callback registered in setupViews.
     */
    suspend fun startDocumentScanner() {
        if (view == null) return
        try {
            val activity = activity ?: return
            val options = GmsDocumentScannerOptions.Builder().apply {
                setGalleryImportAllowed(true)
                setResultFormats(GmsDocumentScannerOptions.RESULT_FORMAT_JPEG)
                setScannerMode(GmsDocumentScannerOptions.SCANNER_MODE_FULL)
            }.build()
            val sender = GmsDocumentScanning.getClient(options).getStartScanIntent(activity).await()
            scannerLauncher.launch(IntentSenderRequest.Builder(sender).build())
        } catch (e: Exception) {
            ErrorLogger.logError(e)
        }
    }

    /**
     * The Nothing return type means pageFlow's collect never returns normally, so this call ends
     * only by cancellation or an exception.
     */
    override suspend fun observeItem(scanId: Long, format: String): Nothing {
        // The save runs on IO at the same time as the collection below; nothing orders one before
        // the other.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { SavePageAction(dataViewModel, format, scanId)() }
        dataViewModel.pageFlow.collect(ErrorMessageCollector(this, scanId))
    }

    /**
     * Loads the cached metadata for scanId and passes it, with scanId and format, to the presenter
     * as suggestions; this does nothing when presenter is null.
     */
    suspend fun fetchItems(scanId: String, format: String) {
        val items = LoadPageAction(dataViewModel, scanId)() as List<Metadata>
        presenter?.fetchSuggestions(items, scanId, format) ?: Unit
    }

    /**
     * The read finishes before the delay, so the wait postpones delivery of the result, not the
     * query; the result is null when presenter is gone.
     */
    override suspend fun searchWithDelay(name: String): Unit? {
        val result = ReadPageAction(dataViewModel, name)()
        // Add a small delay for debouncing
        delay(500L)
        return withContext(Dispatchers.Main) {
            presenter?.setData(result)
        }
    }

    /**
     * A back press first closes any open child overlay. With only one child left, a presenter that
     * reports isReady gets a non-cancellable confirm dialog whose positive action pops the back
     * stack in onDialogAction; any other case pops at once.
     */
    override fun navigateBack() {
        if (childFragmentManager.fragments.size > 1) {
            clearChildFragments()
            return
        }
        presenter?.let {
            if (it.isReady()) {
                DialogHelper.show(
                    this, DialogConfig(
                        title = R.string.title_leave_without_save,
                        message = R.string.msg_leave_without_save,
                        cancellable = false,
                        actions = listOf(
                            DialogAction(R.string.text_positive_button, callback = this)
                        )
                    )
                )
                return
            }
        }
        parentFragmentManager.popBackStack()
    }

    override fun bindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ActionBinding {
        return ActionBinding::inflate
    }

    /**
     * Each uri becomes one SubFormItem with the form ids from formArguments, the mandatory flag,
     * the last position and the observation text; for example, two uris give two items with the
     * same ids and an empty mediaPath. It returns quietly when uiState has no sub-form.
     */
    fun saveImages(images: List<Uri>) {
        val viewModel = scanViewModel
        val subForm = viewModel.uiState.value ?: return
        val arguments = formArguments
        val fragment = presenter
        if (arguments == null || fragment == null) {
            E_2.D(this, "Arguments not found ")
            return
        }
        val payloads = images.map {
            SubFormItem(
                uri = it,
                mediaPath = "",
                formId = arguments.formId,
                subFormId = arguments.subFormId,
                captureId = arguments.captureId,
                activityId = arguments.activityId,
                repeaterGroupId = arguments.repeaterGroupId,
                required = subForm.isMandatory,
                latitude = latitude,
                longitude = longitude,
                observation = viewModel.result.value?.second as String?
            )
        }
        fragment.setData(payloads)
    }

    override fun onImageSelected(uri: Uri, path: String?, textWatermark: String?) {
        // Closes the scanner or preview overlay before the image is handled.
        clearChildFragments()
        // Layout id 2 (the photo field) shows the photo on IO; every other layout is handed the
        // image (saveImages).
        if (presenter?.getLayoutId() == 2) {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                (presenter as? SubFormPhoto)?.loadPhotoPreview(uri, path, textWatermark)
            }
            return
        }
        // lifecycleScope defaults to the main thread, so the payloads reach the presenter on Main.
        viewLifecycleOwner.lifecycleScope.launch {
            saveImages(listOf(uri))
        }
    }

    /**
     * registerForActivityResult has to be called before the fragment reaches STARTED, so
     * setupViews must run early; the launcher is only registered while binding is non-null.
     */
    override fun setupViews() {
        // The screen's listeners, observers and the sub-form load (BindingDispatcher kind 3).
        binding?.let(app.dispatch.BindingDispatcher(this, 3))
        binding?.let {
            scannerLauncher = registerForActivityResult(
                ActivityResultContracts.StartIntentSenderForResult()
            ) { result ->
                viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                    handleScanResult(result)
                }
            }
        }
    }

    /**
     * With no arguments it pops the back stack. When presenter.loadInitial is false it shows
     * progress and stops. Otherwise it shows a loading dialog, saves the location, reads the data
     * and submits a capture. withPermission decides whether the sub-form closes after the submit.
     */
    suspend fun saveSubForm(withPermission: Boolean) {
        val arguments = formArguments
            ?: return withContext(Dispatchers.Main) {
                parentFragmentManager.popBackStack()
            }
        val presenter = presenter ?: return
        if (!presenter.loadInitial()) {
            withContext(Dispatchers.Main) {
                binding?.let { it.progress.setVisibleOrGone(true) }
            }
            return
        }
        val loading = withContext(Dispatchers.Main) {
            LoadingDialog().also { it.show(childFragmentManager, null) }
        }
        // Waits for the dialog through awaitShown(500L) before the slower steps run.
        loading.awaitShown(500L)
        // The field takes the device's last position before its data is read.
        withContext(Dispatchers.Main, LocationSaveCoroutine(this, presenter, null) as suspend CoroutineScope.() -> Unit)
        // When no data is returned, the dialog is dismissed and the location sync step runs
        // instead of a submit.
        val data = presenter.refreshData() as FormEvent? ?: run {
            ErrorLogger.log("Data $presenter")
            loading.dismissAndAwait()
            withContext(Dispatchers.Main, LocationSyncCoroutine(this, presenter, null) as suspend CoroutineScope.() -> Unit)
            return
        }
        // A null status from loadMore is stored as SubFormStatus.UNKNOWN below.
        val status = presenter.loadMore()
        // A single timestamp is used, so createdDate and updateDated are equal on a new capture.
        val now = LocalDateTime.now()
        val capture = SubFormCapture().apply {
            formId = arguments.formId
            sectionId = arguments.activityId
            captureId = arguments.captureId
            createdDate = now
            subFormId = arguments.subFormId
            repeaterGroupId = data.repeaterGroupId
            repeaterSubGroupId = data.repeaterSubGroupId
            latitude = data.latitude
            longitude = data.longitude
            updateDated = now
            subFormStatus = status ?: SubFormStatus.UNKNOWN
        }.copy()
        // The callback dismisses the loading dialog and, only when withPermission is true, calls
        // closeSubForm on Main so the parent list reloads.
        scanViewModel.submitCapture(capture, data) {
            loading.dismissAndAwait()
            if (withPermission) {
                withContext(Dispatchers.Main) { closeSubForm() }
            }
        }
    }

    /**
     * Only the positive button pops the back stack; the dialog is dismissed for every action type.
     */
    override fun onDialogAction(dialog: AppDialog, type: Int, data: Any?) {
        when (type) {
            R.string.text_positive_button -> {
                parentFragmentManager.popBackStack()
            }
        }
        dialog.dismiss()
    }

    /**
     * The progress view is hidden for every layout except id 1; the filter step then runs on IO.
     */
    override fun saveForm() {
        val presenter = presenter ?: return
        if (presenter.getLayoutId() != 1) {
            binding?.let { it.progress.setVisibleOrGone(false) }
        }
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            subformFilterCollector(presenter)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter = null
    }

    /**
     * Builds a CodePayload with Uri.EMPTY, the code text, its format name, the position and the
     * ids. It returns the presenter's shouldHandle answer, or false when arguments, sub-form or
     * presenter is missing, which onCodeScanned treats as not taken.
     */
    override fun onCodeAdded(scannedCode: Code): Boolean {
        val arguments = formArguments ?: return false
        val viewModel = scanViewModel
        val subForm = viewModel.uiState.value ?: return false
        val payload = CodePayload(
            latitude = latitude, longitude = longitude, viewType = subForm.type, formId = arguments.formId, subFormId = subForm.id,
            uri = Uri.EMPTY, code = scannedCode.code, format = formatName(scannedCode.format),
            captureId = arguments.captureId, repeaterSubGroupId = arguments.repeaterSubGroupId, repeaterGroupId = arguments.repeaterGroupId, isRequired = subForm.isMandatory
        )
        val fragment = presenter ?: return false
        return fragment.shouldHandle(payload)
    }

    override fun initDependencies() {
        viewModelFactory = injector().formsComponent().component().build()
    }

    /**
     * Any back stack change closes the child overlays.
     */
    fun onBackStackChanged() {
        clearChildFragments()
    }

    /**
     * Only acts when the parent is a SubFormsView: it makes the parent's list visible again and
     * reloads its items.
     */
    override fun closeSubForm() {
        if (parentFragment is SubFormsView) {
            val parent = parentFragment as SubFormsView
            parent.binding?.let { it.recyclerView.visibility = android.view.View.VISIBLE }
            parent.loadItems()
        }
    }

    /**
     * Only a SubFormPhoto presenter reacts. The image is loaded at the photo view's size, and a
     * signature based on the current time gives each load a new cache key, so a file rewritten at
     * the same uri is not served from Glide's cache.
     */
    override fun onImageSaved(uri: Uri) {
        val presenter = presenter
        if (presenter is SubFormPhoto) {
            presenter.imageLoaded = true
            presenter.binding?.let { binding ->
                val photoView = binding.photo
                Glide.with(presenter).asBitmap().load(uri)
                    .override(photoView.width, photoView.height)
                    .apply(presenter.requestOptions)
                    .signature(ObjectKey(System.currentTimeMillis()))
                    .into(photoView)
            }
        }
    }

    /**
     * Opens CaptionPreviewFragment in child_container on the back stack, with the observation text
     * passed as the watermark text.
     */
    override fun showPhotoCapture(imageUri: Uri?) {
        val observation = scanViewModel.result.value?.second as String?
        val fragment = CaptionPreviewFragment()
        fragment.arguments = Bundle().apply {
            putParcelable("photo_uri", imageUri)
            putString("photo_observation", null)
            putString("photo_watermark_txt", observation)
        }
        childFragmentManager.commit {
            replace(R.id.child_container, fragment, CaptionPreviewFragment::class.java.name)
            addToBackStack(null)
        }
    }

    /**
     * Opens CodeScannerFragment in child_container with the given mode and adds it to the back
     * stack.
     */
    fun showModeFragment(mode: Int) {
        val fragment = CodeScannerFragment()
        fragment.arguments = Bundle().apply {
            putInt("mode", mode)
        }
        childFragmentManager.commit {
            replace(R.id.child_container, fragment, CodeScannerFragment::class.java.name)
            addToBackStack(null)
        }
    }

    /**
     * onCodeAdded reads formArguments and presenter from this IO coroutine.
     */
    override fun onCodeScanned(scannedCode: Code) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // A field that keeps a list of codes takes it; any other shows it as its selection.
            if (!onCodeAdded(scannedCode)) codeScanCoroutine(scannedCode)
        }
    }

    override fun onCancel() {}

    /**
     * Posting to the root view makes the location handling run on the UI thread; updates are
     * ignored while there is no binding.
     */
    override fun onLocationChanged(location: Location) {
        val binding = binding ?: return
        binding.root.post(app.action.DispatchRunnable(14, this, location))
    }

    /**
     * Only a SubFormMultiCodes presenter can report duplicates. A match needs both the same code
     * text and the same format name, so a code already taken as QR_CODE is not a duplicate when it
     * is scanned as EAN_13.
     */
    override fun isDuplicateCode(scannedCode: Code): Boolean {
        val presenter = (presenter ?: return false) as? SubFormMultiCodes ?: return false
        val code = scannedCode.code
        val format = formatName(scannedCode.format)
        return presenter.selectedItems.any {
            it.code == code && it.format == format
        }
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeNothing()
    }
}
