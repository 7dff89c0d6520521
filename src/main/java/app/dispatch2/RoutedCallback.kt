package app.dispatch2

import F2.F_2
import Pd.k_2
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
import camera.PhotoFragment2
import app.forms3.CapturedFormEntity
import app.forms3.CapturedSubFormEntity
import captures.CaptureFormRepository
import app.crashreport.ConfigFetcher
import app.crashreport.EventHolder
import app.crashreport.ReportFetcher
import app.crashreport.SettingsFetcher
import client.ClientConfigBuilder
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
import app.forms.FormsStateCollector
import app.data.entity.ConditionalsEntity
import converters.FormStatusConverter
import converters.DateTimeConverter as LocalDateTimeConverter
import credentials.CredentialsConfig
import databinding.CompletedFormsBinding
import app.binding.FragmentSearchBinding
import app.binding.ItemBinding
import app.binding.MainToolbarBinding
import databinding.PhotoCaptureBinding
import databinding.PhotographicEvidenceBinding
import databinding.RecyclerBinding
import databinding.WebPreviewBinding
import dialog.DialogItem
import dialogs.Dialogs
import engine.ClientEngine
import app.evidence.PhotographicEvidenceFragment
import app.model.ImageEntity
import app.capture.db.ImageDao
import j5.l_2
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
import scan.ScanState
import app.pagelist.CaptureObserverStarter
import app.pagelist.FormStatusObserverStarter
import app.pagelist.ItemFlowCollector
import app.pagelist.SearchFragment
import search.SearchSelectionCallback
import app.pagelist.StateFlowCollector
import settings.PreferenceStore
import strings.StringUtils
import tracing.Tracer
import app.ui.util.FragmentHelper
import ui.hideGone
import ui.setVisibleOrGone
import app.forms.model.RejectedSubFormUi
import app.forms.model.SubFormUi
import util.chooseCameraPreviewSize
import util.prefs
import app.capture.FilteredLoadJob
import app.capture.SearchLoadJob
import viewmodels.SubFormStatusLoadJob
import app.settings.LoadUrlWhenCreatedJob
import app.settings.UrlPreviewFragment
import webpreview.UrlWebViewClient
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
     * The dao isn't kept; the callback holds only the two bounds, as first and second, under kind
     * 21.
     */
    constructor(dao: ActivityDao, from: LocalDateTime, to: LocalDateTime) : this(21, from, to)

    /**
     * Argument order differs from the primary constructor: target becomes first and key becomes
     * second.
     */
    constructor(key: String, kind: Int, target: Any?) : this(kind, target, key)

    /**
     * Each kind casts input, first and second to fixed types, and passing the wrong type for a
     * kind throws ClassCastException. Kinds with no branch of their own, including negative ones,
     * reach the else branch.
     */
    override operator fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val mainToolbarBinding = input as MainToolbarBinding
                val tabs = mainToolbarBinding.tabs
                val tab = tabs.getTabAt(tabs.selectedTabPosition)
                if (tab != null) {
                    // Tab positions 0 to 3 map to the child fragment tags; any other position
                    // falls back to AssignedForms.
                    val name = when (tab.position) {
                        0 -> "AssignedForms"
                        1 -> "PendingForms"
                        2 -> "RejectForms"
                        3 -> "CompletedFormsView"
                        else -> "AssignedForms"
                    }
                    val findChildFragment = FragmentHelper.findChildFragment(
                        first as FormsContainerFragment,
                        name
                    )
                    if (findChildFragment != null) {
                        val query = second as String
                        if (findChildFragment is PendingFormsFragment) {
                            val pendingFormsFragment = findChildFragment
                            val binding = pendingFormsFragment.binding
                            if (binding != null) {
                                // The old list and empty state are cleared before the search
                                // starts on the io dispatcher, so earlier results aren't shown
                                // while it runs.
                                hideGone((binding as RecyclerBinding).emptyState)
                                pendingFormsFragment.adapter?.submitList(null)
                                pendingFormsFragment.setLoading(true)
                                val viewModel = pendingFormsFragment.viewModel
                                viewModel.viewModelScope.launch(
                                    viewModel.dispatchers.io,
                                    block = SearchLoadJob(query, viewModel)
                                )
                            }
                        } else if (findChildFragment is SubFormsFragment) {
                            val subFormsFragment = findChildFragment
                            val binding = subFormsFragment.binding
                            if (binding != null) {
                                hideGone((binding as ItemBinding).emptyState)
                                subFormsFragment.adapter?.submitList(null)
                                // The binding is read again before showing the loading view; if it
                                // is null by then, only that step is skipped.
                                val currentBinding = subFormsFragment.binding
                                if (currentBinding != null) {
                                    setVisibleOrGone((currentBinding as ItemBinding).loading, true)
                                }
                                val viewModel = subFormsFragment.viewModel
                                viewModel.viewModelScope.launch(
                                    viewModel.dispatchers.io,
                                    block = FilteredLoadJob(query, viewModel)
                                )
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
                    // missing layout manager stores null.
                    navigationActivity.fragmentCache["AssignedForms"] = layoutManager?.onSaveInstanceState()
                }
                val id = (second as FormUi).id
                // Each navigation gets a new random capture id, so opening the same form twice
                // starts two separate captures.
                val uuid = UUID.randomUUID().toString()
                navigationActivity.navigate(
                    "SubFormsView",
                    args = FormArguments(formId = id, captureId = uuid)
                )
                if (pendingFormsFragment2.parentFragment is FormsContainerFragment) {
                    val currentFragment = pendingFormsFragment2.parentFragment as FormsContainerFragment
                    currentFragment.searchView?.e()
                }
                Unit
            }
            2 -> {
                val itemBinding = input as ItemBinding
                val parcelable = itemBinding.recycler.layoutManager?.onSaveInstanceState()
                (first as MainActivity).fragmentCache["PendingForms"] = parcelable
                Unit
            }
            3 -> {
                val captureResult = input as k_2?
                val scanFormFragment = first as ScanFormFragment
                val context = scanFormFragment.context
                if (context != null) {
                    val subFormUi = scanFormFragment.scanViewModel.formState.value as SubFormUi?
                    if (subFormUi != null) {
                        val scanViewModel = scanFormFragment.scanViewModel
                        // Keeps the default quality when the stored value can't be read.
                        var quality = 2
                        try {
                            quality = prefs((scanViewModel.prefs as PreferenceStore).context)
                                .getInt("photo_quality", 2)
                        } catch (ex: Exception) {
                        }
                        val intValue = quality
                        // When the subform already has images, the camera isn't opened again; the
                        // fragment already shown is updated instead, depending on its kind.
                        if (subFormUi.imageCount > 0) {
                            val fragment3 = scanFormFragment.fragment
                            // Launched in the view lifecycle scope, so the job is cancelled when
                            // the fragment's view is destroyed.
                            if (fragment3 != null && fragment3.kind() == 2) {
                                val viewLifecycleOwner = scanFormFragment.viewLifecycleOwner
                                viewLifecycleOwner.lifecycleScope.launch(
                                    Dispatchers.IO,
                                    block = ScanState(scanFormFragment)
                                )
                            }
                            val fragment4 = scanFormFragment.fragment
                            if (fragment4 != null && fragment4.kind() == 11) {
                                val fragment5 = scanFormFragment.fragment
                                // A null capture result passes a null watermark.
                                fragment5?.onWatermarkChanged(captureResult?.a as WaterMark?)
                            }
                        } else {
                            // Preview and picture sizes are chosen separately with the same
                            // quality; if either comes back null, no camera screen is opened and
                            // nothing is reported.
                            val previewSize = chooseCameraPreviewSize(context, 1, intValue)
                            if (previewSize != null) {
                                val pictureSize = chooseCameraPreviewSize(context, 0, intValue)
                                if (pictureSize != null) {
                                    Logger.log("cap_x $captureResult ")
                                    val cameraInfo = CameraInfo(
                                        previewSize,
                                        pictureSize,
                                        0,
                                        intValue,
                                        captureResult?.a as WaterMark?
                                    )
                                    val photoFragment = PhotoFragment()
                                    photoFragment.setArguments(
                                        Bundle().apply {
                                            putParcelable("cam_info", cameraInfo)
                                        }
                                    )
                                    // FragmentManager throws IllegalStateException on a commit
                                    // after the state is saved, so the transaction is skipped then
                                    // and the camera screen is simply not opened.
                                    if (!scanFormFragment.isStateSaved) {
                                        val transaction = androidx.fragment.app.a_2(scanFormFragment.childFragmentManager)
                                        transaction.k(
                                            2131362489,
                                            photoFragment,
                                            PhotoFragment::class.java.name
                                        )
                                        transaction.c(null)
                                        transaction.f()
                                    }
                                }
                            }
                        }
                    }
                }
                Unit
            }
            4 -> {
                val mainActivity2 = input as MainActivity
                // The action runs 300 ms after this call, through the fragment's postDelayed, not
                // right away.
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
                // The collector lives only as long as the scope the caller passes in.
                scope.launch(
                    block = FormsStateCollector(
                        completeFormsFragment2,
                        second as CompletedFormsBinding
                    )
                )
                Unit
            }
            6 -> {
                val rejectedSubFormUi = input as RejectedSubFormUi
                val photoCaptureFragment3 = first as PhotoCaptureFragment
                photoCaptureFragment3.safeArgs = rejectedSubFormUi
                // A null or empty url leaves the type icon, photos and reject icon untouched,
                // though safeArgs is still replaced.
                if (!StringUtils.isNullOrEmpty(rejectedSubFormUi.url)) {
                    val binding = photoCaptureFragment3.binding
                    if (binding != null) {
                        val captureBinding = binding as PhotoCaptureBinding
                        val type = rejectedSubFormUi.type
                        // Type 9 gets its own icon and every other type shares the second one; the
                        // type is kept as the view's tag.
                        val icon = if (type == 9) 2131230923 else 2131231031
                        captureBinding.typeIcon.setTag(type)
                        captureBinding.typeIcon.setImageResource(icon)
                    }
                    val photos = photoCaptureFragment3.photos
                    val captureId = photoCaptureFragment3.viewModel.captureId
                    // Each call appends one photo to the fragment's list and submits that same
                    // list again.
                    photos.add(Photo(1, captureId))
                    photoCaptureFragment3.photoAdapter?.submitList(photos)
                    val rejectIcon3 = (second as PhotoCaptureBinding).rejectIcon
                    rejectIcon3.visibility = View.GONE
                }
                Unit
            }
            7 -> {
                val scope = input as LifecycleCoroutineScope
                val searchFragment2 = first as SearchFragment
                val searchBinding = second as FragmentSearchBinding
                // All four collectors run concurrently in the given scope and are cancelled
                // together with it.
                scope.launch(block = FormStatusObserverStarter(searchFragment2, searchBinding))
                scope.launch(block = CaptureObserverStarter(searchFragment2, searchBinding))
                scope.launch(block = StateFlowCollector(searchFragment2))
                scope.launch(block = ItemFlowCollector(searchFragment2))
                Unit
            }
            8 -> {
                val searchBinding = input as FragmentSearchBinding
                val counter4 = searchBinding.counter
                // The tag holds the same id as the image, so the icon shown can be read back from
                // the view.
                counter4.firstIcon.setTag(2131230984)
                counter4.firstIcon.setImageResource(2131230984)
                searchBinding.emptyState.visibility = View.GONE
                val fragment = first as SearchFragment
                // The list is cleared before the status load; with no form arguments it stays
                // empty and nothing is loaded.
                fragment.listener?.submitList(null, SearchSelectionCallback(fragment, 0))
                val formArguments = fragment.formArguments
                if (formArguments != null) {
                    val viewModel = fragment.viewModel
                    val subFormStatus = second as SubFormStatus
                    viewModel.viewModelScope.launch(
                        viewModel.dispatchers.io,
                        block = SubFormStatusLoadJob(subFormStatus, viewModel, formArguments)
                    )
                }
                Unit
            }
            9 -> {
                val mainActivity3 = input as MainActivity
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
                // Without a map yet the location is dropped; no marker or camera move is kept for
                // later.
                if (mapHandle != null) {
                    val latLng = MapUtils.toLatLng(second as Location)
                    val mapMarker = mapFragment.mapMarker
                    if (mapMarker != null) {
                        // An existing marker is moved rather than a new one added, so the map
                        // keeps a single marker; a RemoteException here is rethrown unchecked as
                        // RuntimeRemoteException.
                        try {
                            mapMarker.a.zzD()
                        } catch (remoteException: RemoteException) {
                            throw RuntimeRemoteException(remoteException)
                        }
                        mapMarker.b(latLng)
                    } else {
                        val markerOptions = l_2()
                        markerOptions.a = latLng
                        markerOptions.X = 0.4f
                        markerOptions.Y = -0.1f
                        markerOptions.d = MapUtils.markerIcon(mapFragment.context)
                        mapFragment.mapMarker = mapHandle.a(markerOptions)
                    }
                    mapHandle.b(
                        F_2.n(
                            latLng,
                            if (mapHandle.d().b <= 12.0f) 18.0f else mapHandle.d().b
                        )
                    )
                }
                Unit
            }
            11 -> {
                val mainActivity5 = input as MainActivity
                val itemId = (first as DialogItem).id
                // Item 1 opens code scanning, ids 2 to 5 each have their own action, and any other
                // id does nothing.
                if (itemId != 1) {
                    val mapTypeSelectorFragment6 = second as MapTypeSelectorFragment
                    when (itemId) {
                        2 -> Dialogs.show(mapTypeSelectorFragment6, "MapTypeSelectorDialog")
                        3 -> mainActivity5.navigate("DeviceInfoView")
                        4 -> mainActivity5.navigate("LogEventView")
                        5 -> {
                            val viewLifecycleOwner = mapTypeSelectorFragment6.viewLifecycleOwner
                            viewLifecycleOwner.lifecycleScope.launch(
                                block = MapTypeDialogShower(mapTypeSelectorFragment6)
                            )
                        }
                    }
                } else {
                    mainActivity5.navigate("ScanningCodesView")
                }
                Unit
            }
            12 -> {
                // Region and credentials come from the config, while the engine is taken from
                // second.
                val builder = input as ClientConfigBuilder
                val credentialsConfig = first as CredentialsConfig
                builder.region = credentialsConfig.region
                builder.setCredentials(credentialsConfig.credentials)
                builder.engine = second as ClientEngine
                Unit
            }
            13 -> {
                val list = input as List<Nothing>
                val evidenceBinding = first as PhotographicEvidenceBinding
                // The empty state shows only when the list has no items.
                setVisibleOrGone(evidenceBinding.emptyState, list.isEmpty())
                val photoAdapter4 = (second as PhotographicEvidenceFragment).adapter
                photoAdapter4?.submitList(list, PhotoFragment2(evidenceBinding, 15))
                Unit
            }
            14 -> {
                val webPreviewBinding = input as WebPreviewBinding
                val urlPreviewFragment = first as UrlPreviewFragment
                val string = urlPreviewFragment.getString(2132017207)
                val webView = webPreviewBinding.webView
                // The title is read before the URL load below is launched, so it is the title of
                // whatever page the view already holds.
                val title = "$string - ${webView.title}"
                webPreviewBinding.titleText.setText(title)
                // The client is set before the load job starts, so it sees the first page load.
                webView.setWebViewClient(
                    UrlWebViewClient(urlPreviewFragment, webPreviewBinding)
                )
                val viewLifecycleOwner2 = urlPreviewFragment.viewLifecycleOwner
                val lifecycleScope = viewLifecycleOwner2.lifecycleScope
                val url = second as String
                lifecycleScope.launch(
                    block = LoadUrlWhenCreatedJob(
                        urlPreviewFragment,
                        webPreviewBinding,
                        url
                    )
                )
                Unit
            }
            15 -> {
                // The tracer is stopped only when a throwable is passed, but the response body is
                // closed in both cases; a null body is left alone.
                val throwable = input as Throwable?
                if (throwable != null) (first as Tracer).stop()
                (second as Response).body?.close()
                Unit
            }
            // Kinds 16 and above are the Room statements of the DAOs; RoutedQuery runs them.
            else -> RoutedQuery(kind, first, second)(input)
        }
    }
}
