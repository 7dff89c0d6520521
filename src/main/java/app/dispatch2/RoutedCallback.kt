/*
 * Acts as a single function object whose behavior is picked by an integer kind, with two untyped
 * slots, first and second, that hold what that kind needs, while the call argument supplies the
 * rest. Kinds 0 through 15 cast the slots and the argument to concrete UI, map, network or client
 * types, run one piece of screen or setup logic and return Unit. Any other kind is handed
 * unchanged to RoutedQuery with the same slots and argument, and its result is returned. The
 * instance keeps no mutable state of its own, so one object can be invoked repeatedly. Callers
 * must pass the argument and slot types that the chosen kind expects, because a mismatch fails the
 * cast with ClassCastException.
 */
package app.dispatch2

import F2.F_2
import app.account.AccountDao
import app.account2.AccountEntity
import app.capture.db.ImageInsertAdapter
import app.activity.db.ActivityDao
import app.activity.entity.ActivityEntity
import app.activity.entity.ActivityTagsEntity
import android.location.Location
import android.os.Bundle
import android.os.RemoteException
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.action.PhotoFragment
import app.forms3.CapturedFormEntity
import app.forms3.CapturedSubFormEntity
import captures.CaptureFormRepository
import app.crashreport.ConfigFetcher
import app.crashreport.EventHolder
import app.crashreport.ReportFetcher
import app.crashreport.SettingsFetcher
import aws.sdk.kotlin.services.cognitoidentity.CognitoIdentityClient.Config.Builder as ClientConfigBuilder
import entities2.BasicEntity
import entities2.CodesEntity
import entities2.MultiCodesEntity
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.solbeno.camera.model.CameraInfo
import com.solbeno.camera.model.WaterMark
import com.solbeno.domain.models.forms.subforms.SubFormStatus
import com.solbeno.presentation.MainActivity
import app.forms.CompleteFormsFragment
import completed.DeferredAction
import app.forms.CompleteFormsStateCollector as FormsStateCollector
import app.data.entity.ConditionalsEntity
import converters.FormStatusConverter
import converters.DateTimeConverter as LocalDateTimeConverter
import aws.sdk.kotlin.services.cognitoidentity.CognitoIdentityClient.Config as CredentialsConfig
import app.binding.CompleteFormsViewBinding as CompletedFormsBinding
import app.binding.FragmentSearchBinding
import app.binding.ItemBinding
import app.binding.MainToolbarBinding
import app.binding.RejectBinding as PhotoCaptureBinding
import databinding.PhotographicEvidenceBinding
import databinding.SyncFormsBinding as RecyclerBinding
import app.binding.WebViewBinding as WebPreviewBinding
import dialog.DialogItem
import app.forms2.MapTypeSelectorDialogFragment
import aws.smithy.kotlin.runtime.http.engine.HttpClientEngine as ClientEngine
import app.evidence.PhotographicEvidenceFragment
import app.model.ImageEntity
import app.capture.db.ImageDao
import com.google.android.gms.maps.model.MarkerOptions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import location.MapUtils
import logging.Logger
import app.main.MapTypeDialogShower
import app.main.MapTypeSelectorFragment
import app.api.FormArguments
import app.api.FormUi
import app.api.Photo
import okhttp3.Response
import ui.form.PhotoCaptureFragment
import app.forms.scan.ScanFormFragment
import app.forms.scan.ShowDialogCoroutine as ScanState
import kotlinx.coroutines.CoroutineScope
import app.pagelist.CaptureObserverStarter
import app.pagelist.FormStatusObserverStarter
import app.pagelist.collectValidityFlow as ItemFlowCollector
import app.pagelist.SearchFragment
import app.pagelist.collectStatusFlow as StateFlowCollector
import strings.StringUtils
import aws.smithy.kotlin.runtime.telemetry.trace.TraceSpan as Tracer
import app.ui.util.FragmentHelper
import ui.hideGone
import ui.setVisibleOrGone
import app.forms.model.RejectedSubFormUi
import app.forms.model.SubFormUi
import util.chooseCameraPreviewSize
import app.support.ContextPrefs.prefs
import app.capture.filteredLoad
import app.capture.searchLoad
import app.capture.SubFormStatusFilter
import app.settings.LoadUrlWhenCreatedJob
import app.settings.UrlPreviewFragment
import app.settings.UrlWebViewClient
import java.time.LocalDateTime
import java.util.UUID

/**
 * Routes a call through the slot selected by [kind].
 */
class RoutedCallback(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {

    /**
     * Builds kind 21 with the two time bounds in first and second; the dao parameter is not
     * stored, so only the time range reaches the query path.
     */
    constructor(dao: ActivityDao, from: LocalDateTime, to: LocalDateTime) : this(21, from, to)

    /**
     * Places target in the first slot and key in the second, so key reaches the branches that read
     * second, such as a search query or a URL.
     */
    constructor(key: String, kind: Int, target: Any?) : this(kind, target, key)

    /**
     * Dispatches on kind; each branch reads the argument and both slots with unchecked casts, so
     * passing the wrong kind or types raises ClassCastException instead of doing nothing.
     */
    override operator fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val mainToolbarBinding = input as MainToolbarBinding
                val tabs = mainToolbarBinding.tabs
                // Looks up the currently selected tab; getTabAt returns null when no tab sits at
                // that position, and the whole search is then skipped.
                val tab = tabs.getTabAt(tabs.selectedTabPosition)
                if (tab != null) {
                    // Maps the tab position to a child fragment tag, e.g. position 1 gives
                    // PendingForms; any position above 3 falls back to AssignedForms.
                    val name = when (tab.position) {
                        0 -> "AssignedForms"
                        1 -> "PendingForms"
                        2 -> "RejectForms"
                        3 -> "CompletedFormsView"
                        else -> "AssignedForms"
                    }
                    // Finds the child fragment under that tag in the container held in first; if
                    // none is attached, the query in second is dropped.
                    val findChildFragment = FragmentHelper.findChildFragment(
                        first as FormsContainerFragment,
                        name
                    )
                    if (findChildFragment != null) {
                        val query = second as String
                        // Only these two list fragment types react; any other child type found
                        // under the tag leaves the screen unchanged.
                        if (findChildFragment is PendingFormsFragment) {
                            val pendingFormsFragment = findChildFragment
                            val binding = pendingFormsFragment.binding
                            if (binding != null) {
                                // Hides the empty view and clears the rows before loading, so
                                // stale rows and the empty message are not shown while the search
                                // runs on the IO dispatcher.
                                hideGone((binding as RecyclerBinding).emptyState)
                                pendingFormsFragment.adapter?.submitList(null)
                                pendingFormsFragment.setLoading(true)
                                val viewModel = pendingFormsFragment.viewModel
                                viewModel.viewModelScope.launch(viewModel.dispatcher.io) {
                                    viewModel.searchLoad(query)
                                }
                            }
                        } else if (findChildFragment is SubFormsFragment) {
                            val subFormsFragment = findChildFragment
                            val binding = subFormsFragment.binding
                            if (binding != null) {
                                hideGone((binding as ItemBinding).emptyState)
                                subFormsFragment.adapter?.submitList(null)
                                // The binding is read again before the spinner is shown; if it has
                                // become null by then, the loading indicator is not set, but the
                                // load below still starts.
                                val currentBinding = subFormsFragment.binding
                                if (currentBinding != null) {
                                    setVisibleOrGone((currentBinding as ItemBinding).loading, true)
                                }
                                val viewModel = subFormsFragment.viewModel
                                // filteredLoad runs on the view model's IO dispatcher in the view
                                // model's scope, so it is tied to the view model rather than to
                                // this fragment's view.
                                viewModel.viewModelScope.launch(viewModel.dispatcher.io) {
                                    viewModel.filteredLoad(query)
                                }
                            }
                        }
                    }
                }
                Unit
            }
            1 -> {
                val navigationActivity = input as MainActivity
                val pendingFormsFragment2 = first as PendingFormsFragment
                val binding = pendingFormsFragment2.binding
                if (binding != null) {
                    val layoutManager = (binding as RecyclerBinding).recycler.layoutManager
                    // Saves the list's layout state under the AssignedForms key before leaving; a
                    // missing layout manager stores nothing.
                    layoutManager?.onSaveInstanceState()?.let { navigationActivity.fragmentCache["AssignedForms"] = it }
                }
                // Every navigation to SubFormsView gets a fresh random capture id, so repeated
                // taps on the same form start separate captures.
                val id = (second as FormUi).id
                val uuid = UUID.randomUUID().toString()
                navigationActivity.navigate(
                    "SubFormsView",
                    args = FormArguments(formId = id, captureId = uuid)
                )
                // Collapses the search view only when this fragment's direct parent is a
                // FormsContainerFragment, after navigation has been requested.
                if (pendingFormsFragment2.parentFragment is FormsContainerFragment) {
                    val currentFragment = pendingFormsFragment2.parentFragment as FormsContainerFragment
                    currentFragment.getSearchView()?.onActionViewCollapsed()
                }
                Unit
            }
            2 -> {
                val itemBinding = input as ItemBinding
                val parcelable = itemBinding.recycler.layoutManager?.onSaveInstanceState()
                // Stores the list scroll state under PendingForms, the counterpart of kind 1,
                // which stores under AssignedForms; a null layout manager or a null state leaves
                // any earlier entry in place.
                parcelable?.let { (first as MainActivity).fragmentCache["PendingForms"] = it }
                Unit
            }
            3 -> {
                // The argument is an optional pair whose first element, when present, is used as
                // the camera watermark.
                val captureResult = input as Pair<*, *>?
                val scanFormFragment = first as ScanFormFragment
                // Nothing happens when the fragment has no context or the scan view model has no
                // UI state yet.
                val context = scanFormFragment.context
                if (context != null) {
                    val subFormUi = scanFormFragment.scanViewModel.uiState.value
                    if (subFormUi != null) {
                        val scanViewModel = scanFormFragment.scanViewModel
                        // Keeps the default quality when the stored value can't be read.
                        var quality = 2
                        try {
                            // Reads photo_quality from the preferences of the view model's
                            // context; the value drives both camera size choices below.
                            quality = prefs(scanViewModel.preferences.context)
                                .getInt("photo_quality", 2)
                        } catch (ex: Exception) {
                        }
                        val intValue = quality
                        // When photos already exist, the presenter is updated in place; when there
                        // are none, a new camera screen is pushed instead.
                        if (subFormUi.numberOfPhotos > 0) {
                            val fragment3 = scanFormFragment.presenter
                            // The presenter's layout id is checked twice: id 2 gets the coroutine,
                            // id 11 gets the watermark, and any other id gets neither.
                            if (fragment3 != null && fragment3.getLayoutId() == 2) {
                                val viewLifecycleOwner = scanFormFragment.viewLifecycleOwner
                                viewLifecycleOwner.lifecycleScope.launch(
                                    Dispatchers.IO,
                                    block = ScanState(scanFormFragment, null) as suspend CoroutineScope.() -> Unit
                                )
                            }
                            val fragment4 = scanFormFragment.presenter
                            if (fragment4 != null && fragment4.getLayoutId() == 11) {
                                val fragment5 = scanFormFragment.presenter
                                fragment5?.onWatermarkChanged(captureResult?.first as WaterMark?)
                            }
                        } else {
                            // Preview and picture sizes are chosen with modes 1 and 0 at the same
                            // quality; if either size is null, no camera screen opens.
                            val previewSize = chooseCameraPreviewSize(context, 1, intValue)
                            if (previewSize != null) {
                                val pictureSize = chooseCameraPreviewSize(context, 0, intValue)
                                if (pictureSize != null) {
                                    Logger.log("cap_x $captureResult ")
                                    // The CameraInfo reaches PhotoFragment as a parcelable
                                    // argument stored under cam_info.
                                    val cameraInfo = CameraInfo(
                                        previewSize,
                                        pictureSize,
                                        0,
                                        intValue,
                                        captureResult?.first as WaterMark?
                                    )
                                    val photoFragment = PhotoFragment()
                                    photoFragment.setArguments(
                                        Bundle().apply {
                                            putParcelable("cam_info", cameraInfo)
                                        }
                                    )
                                    // Skips the transaction once the fragment's state is saved,
                                    // because committing after that throws IllegalStateException;
                                    // for that call the camera is simply not opened.
                                    if (!scanFormFragment.isStateSaved) {
                                        val transaction = scanFormFragment.childFragmentManager.beginTransaction()
                                        transaction.replace(
                                            2131362489,
                                            photoFragment,
                                            PhotoFragment::class.java.name
                                        )
                                        // The back stack entry lets the back button return from
                                        // the camera to the scan screen.
                                        transaction.addToBackStack(null)
                                        transaction.commit()
                                    }
                                }
                            }
                        }
                    }
                }
                Unit
            }
            4 -> {
                // Defers the action for the chosen completed form by 300 milliseconds, through a
                // DeferredAction posted on the fragment held in first.
                val mainActivity2 = input as MainActivity
                val formUi = second as FormUi
                (first as CompleteFormsFragment).postDelayed(
                    DeferredAction(0, mainActivity2, formUi),
                    300L
                )
                Unit
            }
            5 -> {
                val scope = input as LifecycleCoroutineScope
                val completeFormsFragment2 = first as CompleteFormsFragment
                // refreshForms runs in the scope passed as the argument, so its lifetime follows
                // whichever lifecycle owns that scope.
                scope.launch {
                    FormsStateCollector(
                        completeFormsFragment2,
                        second as CompletedFormsBinding
                    ).refreshForms()
                }
                Unit
            }
            6 -> {
                val rejectedSubFormUi = input as RejectedSubFormUi
                val photoCaptureFragment3 = first as PhotoCaptureFragment
                // The rejected sub-form is stored as the fragment's state even without a rejected
                // photo URL; the view changes below happen only when that URL is non-empty.
                photoCaptureFragment3.watermarkState = rejectedSubFormUi
                if (!StringUtils.isNullOrEmpty(rejectedSubFormUi.rejectedPhotoURL)) {
                    val binding = photoCaptureFragment3.binding
                    if (binding != null) {
                        val captureBinding = binding as PhotoCaptureBinding
                        val type = rejectedSubFormUi.subFormType
                        // Sub-form type 9 selects one placeholder drawable and every other type
                        // selects the other; the type is also kept as the view's tag.
                        val icon = if (type == 9) 2131230923 else 2131231031
                        captureBinding.placeholder.setTag(type)
                        captureBinding.placeholder.setImageResource(icon)
                    }
                    val photos = photoCaptureFragment3.items
                    val captureId = photoCaptureFragment3.viewModel.formId
                    // Each call appends one photo to the fragment's list and submits a copy of
                    // that list.
                    photos.add(Photo(1, captureId))
                    photoCaptureFragment3.adapter?.submitList(photos.toList() as List<Any>)
                    // The label in the capture binding held in second is hidden once a rejected
                    // photo is present.
                    val rejectIcon3 = (second as PhotoCaptureBinding).label
                    rejectIcon3.visibility = View.GONE
                }
                Unit
            }
            7 -> {
                val scope = input as LifecycleCoroutineScope
                val searchFragment2 = first as SearchFragment
                val searchBinding = second as FragmentSearchBinding
                // Starts four independent coroutines in the given scope, so each observer collects
                // its own stream concurrently and one long-running collector does not hold up the
                // others.
                scope.launch { FormStatusObserverStarter(searchFragment2, searchBinding).start() }
                scope.launch { CaptureObserverStarter(searchFragment2, searchBinding).start() }
                scope.launch { StateFlowCollector(searchFragment2) }
                scope.launch { ItemFlowCollector(searchFragment2) }
                Unit
            }
            8 -> {
                val searchBinding = input as FragmentSearchBinding
                val counter4 = searchBinding.btnChangeView
                // Resets the view toggle to a fixed drawable, used both as its image and as its
                // tag, and hides the filter label.
                counter4.firstIcon.setTag(2131230984)
                counter4.firstIcon.setImageResource(2131230984)
                searchBinding.tvFilter.visibility = View.GONE
                val fragment = first as SearchFragment
                // Clears the list before filtering; if the fragment has no arguments, the list
                // stays empty and no filter runs.
                fragment.adapter?.submitList(null)
                val formArguments = fragment.getArgs()
                if (formArguments != null) {
                    val viewModel = fragment.viewModel
                    val subFormStatus = second as SubFormStatus
                    viewModel.viewModelScope.launch(viewModel.dispatchers.io) {
                        // Runs SubFormStatusFilter with the status from second on the view model's
                        // IO dispatcher.
                        SubFormStatusFilter(subFormStatus, viewModel, formArguments).run()
                    }
                }
                Unit
            }
            9 -> {
                val mainActivity3 = input as MainActivity
                // Works like kind 4: a DeferredAction for the chosen menu item is posted on the
                // fragment in first with a 300 millisecond delay.
                val menuItem = second as MenuItem
                (first as MapTypeSelectorFragment).postDelayed(
                    DeferredAction(menuItem, mainActivity3),
                    300L
                )
                Unit
            }
            10 -> {
                val mapFragment = first as MapTypeSelectorFragment
                val mapHandle = mapFragment.map
                // Does nothing until the map is available; the location in second is converted to
                // a LatLng that both the marker and the camera use.
                if (mapHandle != null) {
                    val latLng = MapUtils.toLatLng(second as Location)
                    val mapMarker = mapFragment.mapMarker
                    if (mapMarker != null) {
                        // An existing marker is moved rather than a new one added, so the map
                        // keeps a single marker.
                        mapMarker.position = latLng
                    } else {
                        val markerOptions = MarkerOptions()
                        markerOptions.position(latLng)
                        // Info window anchor coordinates are fractions of the icon's width and
                        // height, so 0.4 and -0.1 place the window just left of centre and
                        // slightly above the icon.
                        markerOptions.infoWindowAnchor(0.4f, -0.1f)
                        markerOptions.icon(MapUtils.markerIcon(mapFragment.context))
                        mapFragment.mapMarker = mapHandle.addMarker(markerOptions)
                    }
                    // Zooms to 18 only when the camera is at zoom 12 or less; e.g. zoom 10 becomes
                    // 18, while zoom 15 stays at 15, so a closer view the user already chose is
                    // kept.
                    mapHandle.animateCamera(
                        F_2.n(
                            latLng,
                            if (mapHandle.cameraPosition().zoom <= 12.0f) 18.0f else mapHandle.cameraPosition().zoom
                        )
                    )
                }
                Unit
            }
            11 -> {
                val mainActivity5 = input as MainActivity
                val itemId = (first as DialogItem).id
                // Item id 1 goes straight to ScanningCodesView; ids 2 to 5 each have their own
                // action below, and any other id does nothing.
                if (itemId != 1) {
                    val mapTypeSelectorFragment6 = second as MapTypeSelectorFragment
                    when (itemId) {
                        2 -> MapTypeSelectorDialogFragment().show(mapTypeSelectorFragment6.childFragmentManager, "MapTypeSelectorDialog")
                        3 -> mainActivity5.navigate("DeviceInfoView")
                        4 -> mainActivity5.navigate("LogEventView")
                        5 -> {
                            val viewLifecycleOwner = mapTypeSelectorFragment6.viewLifecycleOwner
                            // Id 5 shows its dialog from a coroutine tied to the fragment's view
                            // lifecycle, so the coroutine is cancelled if the view is destroyed
                            // first.
                            viewLifecycleOwner.lifecycleScope.launch {
                                MapTypeDialogShower(mapTypeSelectorFragment6).show()
                            }
                        }
                    }
                } else {
                    mainActivity5.navigate("ScanningCodesView")
                }
                Unit
            }
            12 -> {
                val builder = input as ClientConfigBuilder
                val credentialsConfig = first as CredentialsConfig
                // Configures a Cognito Identity client builder by copying region and credentials
                // provider from the existing config in first and installing the HTTP engine from
                // second, so the new client shares those settings.
                builder.region = credentialsConfig.region
                builder.credentialsProvider = credentialsConfig.credentialsProvider
                builder.httpClient = second as ClientEngine
                Unit
            }
            13 -> {
                val list = input as List<Nothing>
                val evidenceBinding = first as PhotographicEvidenceBinding
                // The empty view is visible exactly when the incoming list is empty.
                setVisibleOrGone(evidenceBinding.emptyState, list.isEmpty())
                val photoAdapter4 = (second as PhotographicEvidenceFragment).adapter
                // Scrolling to the top runs in submitList's commit callback, after the new list
                // has been applied, so the first row of the new data is shown; a null adapter
                // skips both steps.
                photoAdapter4?.submitList(list) { evidenceBinding.recyclerView.scrollToPosition(0) }
                Unit
            }
            14 -> {
                val webPreviewBinding = input as WebPreviewBinding
                val urlPreviewFragment = first as UrlPreviewFragment
                val string = urlPreviewFragment.getString(2132017207)
                val webView = webPreviewBinding.webView
                // The heading joins the resource string and the web view's current title with a
                // dash; a null title is printed as the text null.
                val title = "$string - ${webView.title}"
                webPreviewBinding.titleText.setText(title)
                // The client is installed before the load job is launched, so callbacks for the
                // URL in second reach UrlWebViewClient.
                webView.setWebViewClient(
                    UrlWebViewClient(urlPreviewFragment, webPreviewBinding)
                )
                val viewLifecycleOwner2 = urlPreviewFragment.viewLifecycleOwner
                val lifecycleScope = viewLifecycleOwner2.lifecycleScope
                val url = second as String
                lifecycleScope.launch {
                    LoadUrlWhenCreatedJob(
                        urlPreviewFragment,
                        webPreviewBinding,
                        url
                    )()
                }
                Unit
            }
            15 -> {
                // Cleans up after a request: the trace span in first is closed only when a
                // throwable is passed, while the response body in second is closed in both cases
                // whenever it exists.
                val throwable = input as Throwable?
                if (throwable != null) (first as Tracer).close()
                (second as Response).body?.close()
                Unit
            }
            // Kinds 16 and above are the Room statements of the DAOs; RoutedQuery runs them.
            else -> RoutedQuery(kind, first, second)(input)
        }
    }
}
