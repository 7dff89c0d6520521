/*
 * Shows a form field's page images in a RecyclerView and adds pages from a document scanner
 * result, from a picked list of URIs, or from a stored SelectionState. handleSelection stores the
 * SelectionState as a tag on the binding's container. refreshData reads it back and overlays the
 * adapter's current list plus the zoom and radius values, and loadMore, isComplete and loadInitial
 * derive their answers from that copy. New pages pass through onListUpdated, which appends,
 * re-sorts and re-binds the views, while onItemDelete and onEventReceived remove or replace
 * entries. Every list change sets the dirty flag that isReady reports.
 */
package app.picker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import app.R
import app.api.FormEvent
import app.binding.FragmentScanBinding
import app.camera.WaterMarkRenderer
import app.dialog.DialogButton
import app.dialog.DialogConfig
import app.math.KeySelector
import app.media.MediaUtils
import app.model.ErrorListenerState
import app.model.SelectionState
import app.scanner.ScanningResult
import app.picker.PageAdapter as MultiTypeAdapter
import ui.fragments.SubFormFragment
import app.ui.util.setVisibleOrGone
import com.bumptech.glide.Glide
import com.solbeno.camera.model.WaterMark
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScanFragment :
    SubFormFragment<FragmentScanBinding>(FragmentScanBinding::inflate), ActivityResultCallback<List<Uri>?> {
    /** The document sub-form's type (7, 9 or 11; StateCollector 5 sets it). */
    var type: Int = 7
    var maxPages: Int = 9
    var scale: Double = 0.0
    var angle: Double = 0.0
    var pageLoader: ActivityResultLauncher<Intent>? = null
    var pageSaver: ActivityResultLauncher<Intent>? = null
    var waterMark: WaterMark? = null
    var adapter: MultiTypeAdapter? = null
    val onItemClick: (ErrorListenerState) -> Unit = { item ->
        onEventReceived(item)
    }
    /**
     * Set to true by each delete, append or replace and never reset to false in this class;
     * isReady returns it as is.
     */
    var dirty = false
    val onItemDelete: (ErrorListenerState) -> Unit = { item ->
        val list = adapter?.currentList?.toMutableList()
        if (list != null) {
            // MutableList.remove drops only the first element equal to item; if none matches, the
            // list is resubmitted unchanged but dirty is still set.
            list.remove(item)
            dirty = true
            adapter?.submitList(list.sortedWith(KeySelector(10)))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter lives on the fragment rather than the view, so its list survives view
        // recreation until onDestroyView nulls it.
        adapter = MultiTypeAdapter(onItemClick, onItemDelete)
    }

    override fun onDestroyView() {
        parentForm?.closeSubForm()
        super.onDestroyView()
        // Cleared after the view is gone; onViewCreated builds a fresh adapter if the view is
        // created again.
        adapter = null
    }

    override fun getLayoutId(): Int = maxPages

    override suspend fun loadMore(): SubFormStatus {
        // With the cap off, any items give COMPLETE and none gives OPTIONAL. With the cap on,
        // isComplete chooses COMPLETE or INCOMPLETE. A missing binding, tag or adapter list gives
        // UNKNOWN.
        return (refreshData() as? SelectionState)?.let { state ->
            if (!state.capEnabled) {
                if (state.items.isNotEmpty()) SubFormStatus.COMPLETE else SubFormStatus.OPTIONAL
            } else if (isComplete()) SubFormStatus.COMPLETE else SubFormStatus.INCOMPLETE
        } ?: SubFormStatus.UNKNOWN
    }

    suspend fun isComplete(): Boolean {
        return (refreshData() as? SelectionState)?.let { socialData ->
            when {
                // With max 3, three items are complete, while two or four are not; selectedAll
                // without capEnabled is never complete.
                socialData.selectedAll -> socialData.capEnabled && socialData.max == socialData.items.size
                socialData.capEnabled -> socialData.items.isNotEmpty()
                else -> false
            }
        } ?: false
    }

    override fun setupViews() {
        val setup: (FragmentScanBinding) -> Unit = {
            it.emptyView.setVisibleOrGone(adapter?.currentList.isNullOrEmpty())
            it.recycler.adapter = adapter
            it.scanButton.setOnClickListener(app.action.ActionClickListener(this, 20))
        }
        binding?.let { setup(it) }
    }

    /** The view is ready: the capture screen hands the field its stored pages (handleSelection). */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // onDestroyView sets the adapter to null, so a second view creation needs a new one before
        // the recycler can be bound.
        if (adapter == null) adapter = MultiTypeAdapter(onItemClick, onItemDelete)
        super.onViewCreated(view, savedInstanceState)
        parentForm?.saveForm()
    }

    /** The pages the capture screen's scanner kept for this field are listed. */
    override fun setData(data: List<Any>) {
        // Each item's uri becomes an ErrorListenerState, and these are appended to the current
        // pages, not swapped in for them.
        onListUpdated(ArrayList(data.map { ErrorListenerState((it as app.images.SubFormItem).uri) }))
    }

    override fun onWatermarkChanged(waterMark: WaterMark?) {
        this.waterMark = waterMark
        // viewLifecycleOwner throws while no view exists, so the watermark is only stored; later
        // scans still read it from the field.
        if (view == null) {
            return
        }
        // refreshViews switches back to the main thread through runOnMain before touching views.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            refreshViews()
        }
    }

    override suspend fun loadInitial(): Boolean {
        return (refreshData() as? SelectionState)?.items?.isNotEmpty() ?: false
    }

    override suspend fun refreshData(): FormEvent? {
        val binding = binding ?: return null
        // handleSelection writes this tag, so until it has run, refreshData and everything built
        // on it see null.
        val state = binding.container.getTag(R.id.tag_state_object) as? SelectionState ?: return null

        val item = adapter?.currentList ?: return null

        // Items come from the adapter, so the returned state includes adds and deletes made since
        // the tag was stored.
        return state.copy(
            items = item,
            zoomLevel = scale,
            currentLevel = angle
        )
    }

    override fun onListUpdated(x: ArrayList<ErrorListenerState>) {
        val state = adapter ?: return
        // Appends rather than replaces: 2 existing pages plus 3 new ones give a 5-item list, which
        // is then sorted.
        val item = state.currentList?.toMutableList() ?: return
        item.addAll(x)

        // Emptiness is judged on the combined list, so an empty x still hides emptyView when pages
        // already exist.
        val empty = item.isEmpty()
        binding?.emptyView?.setVisibleOrGone(empty)
        dirty = true
        binding?.progressView?.let { constraintLayout ->
            constraintLayout.visibility = View.GONE
        }
        // setupViews runs in the commit callback, so emptyView reflects the list the adapter
        // actually holds.
        adapter?.submitList(item.sortedWith(KeySelector(11))) {
            setupViews()
        }
    }

    override fun isReady(): Boolean {
        return dirty
    }

    override fun onZoomChanged(zoom: Double) {
        scale = zoom
    }

    override fun onRadiusChanged(radius: Double) {
        angle = radius
    }

    override suspend fun handleSelection(event: FormEvent) {
        runOnMain {
            // The tag is stored before the list is submitted. Unlike onListUpdated, the event's
            // items replace the adapter list completely.
            binding?.container?.setTag(R.id.tag_state_object, event)
            if (event is SelectionState) {
                adapter?.submitList(event.items.sortedWith(KeySelector(10)))
            }
        }
    }

    suspend fun refreshViews() {
        runOnMain {
            setupViews()
        }
    }

    override fun onActivityResult(result: List<Uri>?) {
        // A null result returns before the progress view is shown, so nothing changes on screen.
        val normalizeUriList = result ?: return

        binding?.progressView?.let { constraintLayout ->
            constraintLayout.visibility = View.VISIBLE
        }

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            val context = context ?: return@launch
            // URIs for which copyAttachment returns null are dropped silently, so fewer pages than
            // picked may be added.
            val images = normalizeUriList.mapNotNull { uri -> MediaUtils.copyAttachment(context, uri) }
            withContext(Dispatchers.Main) {
                onListUpdated(ArrayList(images.map { ErrorListenerState(it) }))
            }
        }
    }

    override fun onEventReceived(x: ErrorListenerState) {
        val state = adapter ?: return
        val currentItem = state.currentList ?: return

        val item = currentItem.toMutableList()

        // Find and replace existing or add new
        val existing = item.find { it.id == x.id }
        if (existing != null) {
            val pos = item.indexOf(existing)
            item[pos] = x
        } else {
            item.add(x)
        }

        dirty = true
        binding?.progressView?.visibility = View.GONE
        adapter?.submitList(item.sortedWith(KeySelector(10))) {
            binding?.emptyView?.setVisibleOrGone(item.isEmpty())
        }
    }

    suspend fun handleScanResult(event: ActivityResult) {
        try {
            val context = context ?: return
            delay(1000)
            val scanningResult = event.data?.getParcelableExtra<ScanningResult>("extra_scanning_result")
            val capturedImages = scanningResult?.pages
            if (event.resultCode != Activity.RESULT_OK || capturedImages == null) {
                return
            }
            val syncData = refreshData() ?: return
            // Too many pages for this capture: report the limit instead of adding them
            if (syncData is SelectionState && capturedImages.size + syncData.items.size > syncData.max) {
                delay(500)
                withContext(Dispatchers.Main) {
                    binding?.progressView?.visibility = View.GONE
                }
                showLimitDialog()
                return
            }

            val imageUris = capturedImages.map { it.imageUri }
            val normalizeUriList = ArrayList<Uri>()
            for (uri in imageUris) {
                val futureTarget = Glide.with(context)
                    .asBitmap()
                    .load(uri).submit()
                // FutureTarget.get blocks until the bitmap is decoded, so this loop must not run
                // on the main thread.
                val originalBitmap = futureTarget.get()

                // With a watermark, the decoded bitmap is drawn with the mark and saved to a file;
                // without one, the source URI is copied. A null result skips that page.
                val imageUri = if (waterMark != null) {
                    WaterMarkRenderer.saveWaterMarkedImage(
                        context,
                        originalBitmap!!,
                        waterMark!!
                    )?.let { Uri.fromFile(it) }
                } else {
                    MediaUtils.copyAttachment(context, uri)
                }
                // Releases the decoded bitmap before the next page is loaded.
                Glide.with(context).clear(futureTarget)
                if (imageUri != null) {
                    normalizeUriList.add(imageUri)
                }
            }

            delay(500)
            withContext(Dispatchers.Main) {
                onListUpdated(ArrayList(normalizeUriList.map { ErrorListenerState(it) }))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                binding?.progressView?.visibility = View.GONE
            }
        }
    }

    suspend fun showLimitDialog() {
        val buttons = listOf(DialogButton(0, 0, 0, { }, null, 23))
        val dialog = DialogConfig(2132017795, 2132017340, false, false, buttons, 3)
        // The dialog is shown on the main thread because the scan handling that calls this may be
        // running on another dispatcher.
        withContext(Dispatchers.Main) {
            showDialog(dialog)
        }
    }
}
