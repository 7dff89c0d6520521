/*
 * Runs the photographic evidence screen. It inflates DetailBinding through
 * EvidenceBindingInflater, lists items with an EvidenceAdapter, and hosts camera and caption
 * sheets as child fragments in the bottom sheet container. Photo sync and daily loads run in the
 * PhotoEvidenceViewModel's viewModelScope on its io dispatcher. Uploads are handed to AppService
 * through intents. The helper classes in this package take the fragment and reach the view model
 * through viewModelInstance.
 */
package app.evidence

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.action.CaptionPreviewFragment
import app.action.CaptionPreviewListener
import app.action.ScreenCallbacks
import app.base.BaseFragment
import app.binding.DetailBinding
import app.command.PhotoEvidenceViewModel
import app.command.PhotoSyncTask
import app.compat.NotificationChannelUtils
import app.contract.FragmentContract
import app.di.Injection
import app.dispatch.BindingDispatcher
import app.dispatch2.RoutedCallback
import Bd.NavigationRequest
import app.logging.Logger
import app.evidence.EvidenceAdapter as MultiTypeAdapter
import com.solbeno.presentation.R
import com.solbeno.presentation.services.AppService
import kotlinx.coroutines.launch

class PhotographicEvidenceFragment : BaseFragment<DetailBinding>(), ScreenCallbacks, CaptionPreviewListener, FragmentContract, Function1<String, Unit> {
    /**
     * Created in setupRecyclerView and cleared in onDestroyView, so it lasts only as long as the
     * view.
     */
    var adapter: MultiTypeAdapter? = null

    /** Where the screen's lifecycle events are logged (BindingDispatcher 8 logs "Foreground"). */
    val eventLogger: Logger? get() = Logger

    override fun bindingInflater(): Function3<LayoutInflater, ViewGroup?, Boolean, DetailBinding> = EvidenceBindingInflater

    /**
     * Built lazily from viewModelFactory, so initDependencies must set the factory before the
     * first access.
     */
    private val viewModel: PhotoEvidenceViewModel by viewModels { viewModelFactory }

    override fun initDependencies() {
        viewModelFactory = Injection.appComponent(this).fragmentComponentBuilder().build().viewModelFactory()
    }

    override fun navigateBack() {
        // With an empty parent back stack, the screen navigates away. Otherwise any open child
        // sheets are closed first, and this fragment is popped only when none remain.
        if (parentFragmentManager.backStackEntryCount <= 0) {
            navigate(NavigationRequest(27))
        } else if (childFragmentManager.backStackEntryCount > 0) {
            // Flag 1 is POP_BACK_STACK_INCLUSIVE, so with a null name every child entry is popped.
            childFragmentManager.popBackStack(null, 1)
        } else {
            parentFragmentManager.popBackStack()
        }
    }

    override fun setupRecyclerView() {
        adapter = MultiTypeAdapter(this)
        val recyclerView = binding?.recyclerView
        if (recyclerView != null) {
            // With no item animator, list submissions redraw without change animations.
            recyclerView.itemAnimator = null
            recyclerView.adapter = adapter
        }
    }

    override fun setupViews() {
        val binding = binding
        if (binding != null) {
            BindingDispatcher(this, 8).invoke(binding)
        }
    }

    fun viewModelInstance(): PhotoEvidenceViewModel = viewModel

    /** The date filter's confirm (DispatchTask 20): the list reloads for the day of [dateTime]. */
    suspend fun applyDateFilterCoroutine(binding: app.binding.DetailBinding, dateTime: java.time.LocalDateTime) =
        DateFilterShower(this, binding, dateTime).show()

    override fun showPhotoCapture(uri: Uri?) {
        val fragment = CaptionPreviewFragment()
        val args = Bundle()
        args.putParcelable("photo_uri", uri)
        // The preview opens with no observation and no watermark text.
        args.putString("photo_observation", null as String?)
        args.putString("photo_watermark_txt", null as String?)
        fragment.setArguments(args)
        val childFragmentManager = getChildFragmentManager()
        childFragmentManager.beginTransaction().replace(R.id.bottomSheetContainer, fragment, CaptionPreviewFragment::class.java.name).addToBackStack(null).commit()
    }

    fun uploadIncompletePhotos() {
        try {
            val context = getContext()
            if (context != null && !isStateSaved) {
                val i = Intent(context, AppService::class.java)
                i.setAction("com.solbeno.Gather-upload-incomplete-photos")
                // From API 26, background services must be started as foreground services, so that
                // path goes through NotificationChannelUtils.
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannelUtils.startForegroundService(context, i)
                } else {
                    context.startService(i)
                }
            }
        } catch (e: Exception) {
            Logger.logError(e)
        }
        // The delayed refresh is scheduled whether or not the service started. It is tied to the
        // view lifecycle, so it is dropped along with the view.
        getViewLifecycleOwner().lifecycleScope.launch { RefreshDelayer(this@PhotographicEvidenceFragment).refresh() }
    }

    override fun onImageSelected(uri: Uri, observation: String?, watermarkText: String?) {
        val childFragmentManager = getChildFragmentManager()
        // Closes every child sheet before the upload starts.
        childFragmentManager.popBackStack(null, 1)
        val binding = this.binding
        if (binding != null) {
            val viewModel = viewModelInstance()
            val path = uri.toString()
            val latitude = currentLatitude()
            val longitude = currentLongitude()
            val callback = RoutedCallback(13, binding, this)
            // Passes the URI string and the current coordinates to PhotoSyncTask, which reports
            // through the RoutedCallback. Nothing is uploaded when the view binding is already
            // gone.
            viewModel.viewModelScope.launch(viewModel.dispatchers.io) { PhotoSyncTask(viewModel, path, observation, latitude, longitude, callback).run() }
        }
    }

    override fun popChildFragment() {
        val childFragmentManager = this.getChildFragmentManager()
        childFragmentManager.popBackStack(null, 1)
    }

    override fun invoke(photoId: String) {
        // Asks AppService to upload one photo by its id. A failure to start the service is logged,
        // not thrown.
        Logger.log(photoId)
        try {
            val context = getContext()
            if (context != null && !isStateSaved) {
                val i = Intent(context, AppService::class.java)
                i.setAction("com.solbeno.Gather-force-upload-photo-id")
                i.putExtra("photo-id", photoId)
                if (Build.VERSION.SDK_INT >= 26) {
                    NotificationChannelUtils.startForegroundService(context, i)
                } else {
                    context.startService(i)
                }
            }
        } catch (e: Exception) {
            Logger.logError(e)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        adapter = null
    }

}
