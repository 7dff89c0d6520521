/*
 * Routes one callback type to many screen setup and library callback jobs, choosing the job by the
 * constructor's selector and casting the captured object and the argument to the types that job
 * expects. Screen branches take a view binding whose fragment is captured. They start collectors
 * on the view lifecycle scope, start loads on the view model scope and attach click listeners. The
 * remaining branches forward to a captured callback, channel, future, token, closer or serializer,
 * or format text. The two values are never checked against the selector, so any mismatch fails at
 * the first cast.
 */
package app.dispatch

import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.e0_2
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.auth.helpers.KeywordFilter
import app.auth.helpers.KeywordSet
import ui.authorization.AuthorizationFragment
import app.binding.ActionBinding
import app.binding.AuthorizationBinding
import app.binding.EvidenceBinding
import app.binding.FrameRecyclerToolbarBinding
import app.binding.LinearRecyclerBinding
import app.binding.LogEventViewBinding
import app.binding.NotifyBinding
import app.binding.RejectBinding
import app.binding.SettingsBinding
import app.binding.ShareBinding
import app.browser.TabsIntent
import app.bytes.AttributesFactory
import app.network2.ResourceCloser
import app.capture.collectAndHandleCoroutine as CollectAndHandleCoroutine
import app.capture.PhotoUrlResolver
import app.capture.pollingEmitCoroutine as PollingEmitCoroutine
import app.capture.SubFormListFetcher
import app.capture.subFormLoadCoroutine as SubFormLoadCoroutine
import app.command.AllFoliosReload
import app.command.LoadRecentEvents
import app.command.TodayFoliosRefresh
import app.command.TodayFoliosReload
import app.common.showMessage
import app.evidence.EventFlowCollector
import app.evidence.PhotoFlowCollector
import app.evidence.PhotographicEvidenceFragment
import app.folios.FoliosFragment
import app.folios.LifecycleCollectCoroutine
import app.forms.scan.createdLifecycleContinuation as CreatedLifecycleContinuation
import app.forms.scan.ScanFormFragment
import app.forms.scan.SubFormListFragment
import app.forms.scan.SubformClickListener
import app.forms.scan.subformStateObserver
import app.forms.scan.subformsStateCollector
import app.forms.subform.SubFormFragment
import app.forms.InfoFragment
import app.forms.DetailStateCollector as InfoLoadCoroutine
import app.location3.LocationProvider
import app.model.TypeProjection
import app.model.VarianceKind
import app.model3.Option
import app.observers.CaptureSubscriber
import app.pagelist.RefreshListener
import app.payload.CodePayload
import app.results.ResultData
import app.settings.SettingsFragment
import app.settings.UrlPreviewFragment
import app.socket.tasks.ResultHandler
import app.subform.CatalogSheet as CatalogAdapter
import app.subform.parseResponse as ResponseParseCoroutine
import ui.form.CameraWatermarkClickListener
import ui.form.CollectStateContinuation
import ui.form.PhotoCaptureFragment
import app.ui.form.RejectedUrlClickListener
import app.ui.listeners.ActionClickListener
import app.action.ClickRouter
import app.action.DismissClickListener
import app.action.ObserverAdapter
import app.ui.util.hideGone
import com.google.android.gms.tasks.CancellationTokenSource
import com.solbeno.presentation.MainActivity
import com.solbeno.presentation.R
import com.solbeno.presentation.ui.customs.NotifyView
import java.util.Locale
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptor

// Shared one-argument callback; [selector] picks which handler runs on [captured].
class BindingDispatcher(
    val captured: Any?,
    val selector: Int,
) : (Any?) -> Any? {
    /**
     * Returns Unit for most branches. Branch 7 returns false or the predicate's result, and
     * branches 12, 21, 25 and 27 return a String. Branch 23 returns a Throwable or null. A
     * selector outside 0 to 28 falls to the else branch, which returns the captured serializer
     * itself unchanged.
     */
    override fun invoke(p1: Any?): Any? {
        return when (selector) {
            0 -> {
                val binding = p1 as LogEventViewBinding
                // The loading view is shown before any collector or load starts, so it is visible
                // until collected state changes it.
                binding.loadingView.visibility = View.VISIBLE
                val fragment = captured as GatherFragment
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    BindScreenCoroutine(fragment, binding)
                }
                binding.toolbar.setNavigationOnClickListener(GatherClickListener(fragment, 0))
                binding.toolbar.setOnMenuItemClickListener(MenuItemListener(fragment, 0))
                binding.actionButton.setOnClickListener(GatherClickListener(fragment, 1))
                val vm = fragment.viewModel
                // These two loads are launched back to back on the IO dispatcher and run
                // concurrently, so neither may rely on the other having finished.
                vm.viewModelScope.launch(vm.dispatcher.io) { LoadRecentEvents(vm) }
                val vm2 = fragment.viewModel
                vm2.viewModelScope.launch(vm2.dispatcher.io) { TodayFoliosRefresh(vm2) }
                Unit
            }
            1 -> {
                val binding = p1 as ShareBinding
                binding.loadingView.visibility = View.VISIBLE
                val fragment = captured as FoliosFragment
                val current = fragment.currentBinding
                // The lifecycle collector needs the fragment's current binding, so when it is null
                // no collection starts, but the listeners below are still attached.
                if (current != null) {
                    fragment.viewLifecycleOwner.lifecycleScope.launch(block = LifecycleCollectCoroutine(fragment, current))
                }
                binding.toolbar.setNavigationOnClickListener(ActionClickListener(fragment, 2))
                binding.toolbar.setOnMenuItemClickListener(MenuItemListener(fragment, 1))
                binding.actionButton.setOnClickListener(ClickRouter(2, fragment, binding))
                val args = fragment.arguments
                // Bundle.getInt returns 0 for a missing key, so arguments without folio_type take
                // the same path as type 0. Any other value, such as 1 or 5, reloads all folios,
                // and no reload starts when there are no arguments.
                if (args != null) when (args.getInt("folio_type")) {
                    0 -> {
                        val vm = fragment.viewModel
                        // The event list is cleared before the reload is launched, so the reload
                        // fills an empty list instead of appending to the previous screen's
                        // events.
                        vm.events.clear()
                        vm.viewModelScope.launch(vm.dispatcher.io) { TodayFoliosReload(vm) }
                    }
                    else -> {
                        val vm = fragment.viewModel
                        vm.events.clear()
                        vm.viewModelScope.launch(vm.dispatcher.io) { AllFoliosReload(vm) }
                    }
                }
                Unit
            }
            2 -> {
                val binding = p1 as FrameRecyclerToolbarBinding
                val fragment = captured as SubFormListFragment
                // Registers the fragment as the adapter's selection target before state collection
                // begins, and the assignment is skipped when there is no adapter.
                fragment.adapter?.selectedItem = fragment
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.subformsStateCollector()
                }
                val args = fragment.arguments
                if (args != null) {
                    val configId = args.getString("")
                    if (configId != null) {
                        val vm = fragment.vm
                        vm.viewModelScope.launch(Dispatchers.IO) { SubFormListFetcher(vm, configId).run() }
                    }
                }
                binding.toolbar.setNavigationOnClickListener(ActionClickListener(fragment, 5))
                Unit
            }
            3 -> {
                val binding = p1 as ActionBinding
                binding.container.setOnClickListener(DismissClickListener(0))
                val fragment = captured as ScanFormFragment
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.subformStateObserver(binding)
                }
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    CreatedLifecycleContinuation(fragment)
                }
                // The subform load needs the form arguments, so when they are missing only a
                // message is shown. The buttons and toolbar below are wired in either case.
                val args = fragment.formArguments
                if (args != null) {
                    val vm = fragment.scanViewModel
                    vm.viewModelScope.launch(vm.dispatcher.io) { SubFormLoadCoroutine(vm, args) }
                }
                else showMessage(
                    fragment, "Arguments not found "
                )
                binding.primaryButton.setOnClickListener(SubformClickListener(fragment, 0))
                binding.toolbar.setNavigationOnClickListener(SubformClickListener(fragment, 1))
                binding.secondaryButton.setOnClickListener(ClickRouter(6, binding, fragment))
                // AndroidX throws if registerForActivityResult is called once the fragment has
                // reached STARTED, so this branch must run before then.
                fragment.scannerLauncher =
                    fragment.registerForActivityResult(
                        e0_2(6),
                        MenuItemListener(fragment, 6)
                    )
                Unit
            }
            4 -> {
                val binding = p1 as app.binding.FormSubmissionDetailViewBinding
                val fragment = captured as InfoFragment
                val args = fragment.arguments
                // Without arguments, nothing is set up here, not even the toolbar's navigation
                // listener.
                if (args != null) {
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        InfoLoadCoroutine(fragment).refreshForms()
                    }
                    binding.toolbar.setNavigationOnClickListener(ActionClickListener(fragment, 6))
                    val captureId = args.getString("capture_id")
                    // Polling and collection for the capture need its id, so a missing capture_id
                    // leaves only the form refresh and the navigation listener running.
                    if (captureId != null) {
                        val vm = fragment.viewModel
                        vm.viewModelScope.launch(vm.dispatcher.io) { PollingEmitCoroutine(vm, captureId) }
                        val vm2 = fragment.viewModel
                        vm2.viewModelScope.launch(vm2.dispatcher.io) { CollectAndHandleCoroutine(vm2, captureId) }
                    }
                }
                Unit
            }
            5 -> {
                val binding = p1 as RejectBinding
                val fragment = captured as PhotoCaptureFragment
                val args = fragment.arguments
                // All wiring, including the three buttons, needs both the arguments and
                // rejected_url. If either is missing, the binding keeps no listeners.
                if (args != null) {
                    val url = args.getString("rejected_url")
                    if (url != null) {
                        fragment.viewModel.photoLiveData
                            .observe(fragment.viewLifecycleOwner, ObserverAdapter(3, CaptureSubscriber(6, fragment, binding)))
                        fragment.viewLifecycleOwner.lifecycleScope.launch {
                            CollectStateContinuation(fragment)
                        }
                        val vm = fragment.viewModel
                        // The same url is resolved through the view model here and handed to the
                        // view button's listener below.
                        vm.viewModelScope.launch(vm.dispatcher.io) { PhotoUrlResolver(vm, url) }
                        binding.closeButton.setOnClickListener(CameraWatermarkClickListener(fragment, 0))
                        binding.viewButton.setOnClickListener(RejectedUrlClickListener(binding, url, fragment, 0))
                        binding.retakeButton.setOnClickListener(CameraWatermarkClickListener(fragment, 1))
                    }
                }
                Unit
            }
            6 -> {
                val binding = p1 as AuthorizationBinding
                val fragment = captured as AuthorizationFragment
                val builder = SpannableStringBuilder()
                // The style span is set before the newline and body are appended, so its range
                // covers only the title. A 12-character title gets a span over 0 to 12, and the
                // body stays unstyled.
                builder.append(fragment.getString(R.string.text_permit_location))
                builder.setSpan(StyleSpan(1), 0, builder.length, 17)
                builder.append("\n").append(fragment.getString(R.string.permit_location))
                binding.locationPermissionText.setText(SpannedString(builder), TextView.BufferType.SPANNABLE)
                // The nearby-devices text is filled only on API level 31 and above, and the view
                // is hidden below that.
                if (Build.VERSION.SDK_INT >= 31) {
                    val builder2 = SpannableStringBuilder()
                    builder2.append(fragment.getString(R.string.text_permit_bterril))
                    builder2.setSpan(StyleSpan(1), 0, builder2.length, 17)
                    builder2.append("\n").append(fragment.getString(R.string.permit_bterril))
                    binding.nearbyPermissionText.setText(SpannedString(builder2), TextView.BufferType.SPANNABLE)
                }
                else binding.nearbyPermissionText.hideGone()
                // The notification text follows the same pattern at API level 33, and the view is
                // hidden on lower levels.
                if (Build.VERSION.SDK_INT >= 33) {
                    val builder3 = SpannableStringBuilder()
                    builder3.append(fragment.getString(R.string.text_permit_notification))
                    builder3.setSpan(StyleSpan(1), 0, builder3.length, 17)
                    builder3.append("\n").append(fragment.getString(R.string.permit_notification))
                    binding.notificationPermissionText.setText(SpannedString(builder3), TextView.BufferType.SPANNABLE)
                }
                else binding.notificationPermissionText.hideGone()
                Unit
            }
            7 -> {
                val entry = p1 as Map.Entry<*, *>
                val key = entry.key as String
                // Lowercasing with Locale.ROOT keeps the lookup independent of the device locale,
                // so "Content-Type" always becomes "content-type".
                val kwKey = key.lowercase(Locale.ROOT)

                // An excluded key returns false at once, so the filter's predicate is never asked
                // about it.
                if (kwKey in KeywordSet.excludedKeys) return false

                // Non-excluded keys are passed to the predicate with their original case, not the
                // lowercased form used for the exclusion check.
                val predicate = (captured as KeywordFilter).shouldSignHeader
                predicate(key)
            }
            8 -> {
                val binding = p1 as EvidenceBinding
                val fragment = captured as PhotographicEvidenceFragment
                // The logger is optional, so the log call is skipped when it is null.
                fragment.eventLogger?.log("Foreground")
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    EventFlowCollector(fragment).collect()
                }
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    PhotoFlowCollector(binding, fragment).collect()
                }
                binding.actionButton.setOnClickListener(ClickRouter(15, binding, fragment))
                binding.toolbar.setNavigationOnClickListener(ActionClickListener(fragment, 13))
                binding.toolbar.setOnMenuItemClickListener(MenuItemListener(fragment, 17))
                // A change to the child back stack triggers the refresh listener, so returning
                // from a child screen refreshes this one.
                fragment.childFragmentManager.addOnBackStackChangedListener(
                    RefreshListener(
                        fragment,
                        binding,
                        1
                    )
                )
                // Pulling to refresh uploads incomplete photos instead of reloading the list.
                binding.swipeRefresh.setOnRefreshListener { fragment.uploadIncompletePhotos() }
                fragment.viewModelInstance().refresh(500L)
                Unit
            }
            9 -> {
                val activity = p1 as MainActivity
                // For a payload whose format is "QR_CODE", the message is "Could not generate code
                // with the format: QR_CODE".
                val message = "Could not generate code with the format: " + (captured as CodePayload).format
                (activity.binding.notifyView as NotifyView).setType(3)
                val binding = activity.binding
                val notif = binding.notifyView as NotifyView
                notif.binding.messageText.text = message
                // The type and message are set on the notify view before it is shown, so it
                // appears with the error styling and text.
                NotifyView.show(notif, 3)
                Unit
            }
            10 -> {
                val fragment = captured as SettingsFragment
                val binding = p1 as SettingsBinding
                val ctx = binding.contentLayout.context
                // Nothing opens when the content layout has no context.
                if (ctx != null) {
                    // Opens the page in a Chrome custom tab; falls back to an in-app preview.
                    try {
                        val intent = Intent("android.intent.action.VIEW")
                        // OR-ing with 0xFF000000 sets the alpha byte to FF, so the toolbar colour
                        // is always opaque.
                        val toolbarColor = Color.parseColor("#334155") or 0xFF000000.toInt()
                        val colorExtras = Bundle()
                        colorExtras.putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor)
                        intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 1)
                        // A session extra holding a null binder is added only when the intent has
                        // none, so the intent is always marked as a custom tab request.
                        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                            val sessionExtras = Bundle()
                            sessionExtras.putBinder("android.support.customtabs.extra.SESSION", null)
                            intent.putExtras(sessionExtras)
                        }
                        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
                        intent.putExtras(Bundle())
                        intent.putExtras(colorExtras)
                        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
                        val customTabs = TabsIntent(intent).intent
                        customTabs.setPackage("com.android.chrome")
                        customTabs.data = Uri.parse(fragment.getString(R.string.ulr_tab))
                        // Starting an activity for an explicit package that is not installed
                        // throws, which leads to the catch below.
                        ContextCompat.startActivity(ctx, customTabs, null)
                    } catch (e: Exception) {
                        // The fallback shows the same url in a preview fragment inside this
                        // screen's container. It is added to the back stack, so Back returns to
                        // the settings.
                        val url = fragment.getString(R.string.ulr_tab)
                        val webViewFragment = UrlPreviewFragment()
                        webViewFragment.arguments = Bundle().apply {
                            putString("url_preview", url)
                        }

                        val childFragmentManager = fragment.childFragmentManager
                        val transaction = childFragmentManager.beginTransaction()
                        transaction.replace(binding.fragmentContainer.id, webViewFragment, null)
                        transaction.addToBackStack(null)
                        transaction.commit()
                    }
                }
                Unit
            }
            11 -> {
                val location = p1 as Location?
                if (location != null) {
                    // The age is measured in whole seconds with truncation, so a fix taken 15,999
                    // ms ago gives 15 and is dropped, while one 14,999 ms ago gives 14 and is
                    // emitted. A fix time in the future gives a negative age and is emitted.
                    val ageSeconds = (System.currentTimeMillis() - location.time) / 1000
                    if (ageSeconds < 15) (captured as LocationProvider).locations.tryEmit(location)
                }
                Unit
            }
            12 -> {
                (if (p1 === captured) "(this Collection)" else p1.toString())
            }
            13 -> {
                ResultHandler.handle(captured as ResultHandler, p1 as ResultData)
                Unit
            }
            14 -> {
                val binding = p1 as LinearRecyclerBinding
                // Attaches the fragment's form model as the recycler's adapter once the binding
                // exists.
                binding.recyclerView.adapter = (captured as SubFormFragment).formModel
                Unit
            }
            15 -> {
                (captured as b3.h_2).t()
                Unit
            }
            16 -> {
                val param = p1 as Option
                val adapter = captured as CatalogAdapter
                // Nothing is parsed when no id is selected; otherwise the option is parsed on the
                // IO dispatcher within the view lifecycle.
                adapter.selectedId?.toLong()?.let { longValue ->
                    adapter.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        ResponseParseCoroutine(param, adapter, longValue)
                    }
                }
                Unit
            }
            17 -> {
                val cause = p1 as Throwable?
                if (cause != null) {
                    val channel = captured as io.ktor.utils.io.m_2
                    if (!channel.isClosedForWrite) channel.cancel(cause)
                }
                Unit
            }
            18 -> {
                // Runs the captured block and discards its result.
                val block = captured as (() -> Unit)
                block()
                Unit
            }
            19 -> {
                val scope = p1 as kd.d_2
                val attributes = scope.attributes.computeIfAbsent(pd.z_2.a, AttributesFactory(2))
                val plugin = captured as pd.y_2
                // The config lookup by the plugin key must find an entry; a missing one throws
                // NullPointerException before prepare runs, and nothing is installed or stored.
                val config = pd.z_2.b(scope)[plugin.key]!!
                val pluginData = plugin.prepare(config)
                plugin.install(pluginData, scope)
                // The plugin data is stored under the same key used to look up its config, after
                // install has run with the scope.
                attributes.put(plugin.key, pluginData)
                Unit
            }
            20 -> {
                (captured as ResourceCloser).close()
                Unit
            }
            21 -> {
                val arg = p1 as TypeProjection
                val variance = arg.variance
                // A projection without variance is a star projection and renders as "*". With OUT
                // and a type whose text is "String", the result is "out String".
                if (variance == null) {
                    "*"
                } else {
                    val type = arg.type
                    val typeText = type.toString()
                    when (variance) {
                        VarianceKind.INVARIANT -> typeText
                        VarianceKind.IN -> "in ".plus(typeText)
                        VarianceKind.OUT -> "out ".plus(typeText)
                    }
                }
            }
            // From here on, the branches are the libraries' own completion and descriptor
            // callbacks. Only the Throwable arguments may be null; the Int casts in 25 and 27
            // throw on null.
            22 -> {
                // A job's future completes with Unit, or exceptionally with the job's failure.
                val future = captured as CompletableFuture<Any?>
                // The cast accepts null here, and null takes the normal completion path.
                val cause = p1 as Throwable?
                if (cause == null) future.complete(Unit) else future.completeExceptionally(cause)
                Unit
            }
            23 -> {
                // An exception copied through a found constructor is kept only when it keeps the
                // original's message; a failing copy gives null.
                val cause = p1 as Throwable
                runCatching {
                    val copy = (captured as (Throwable) -> Throwable)(cause)
                    // If the cause's message is "x", a copy with message "x" is kept. A copy with
                    // a null message is kept only when the cause's toString also yields null;
                    // otherwise the result is null.
                    if (cause.message != copy.message && copy.message != cause.toString()) null else copy
                }.getOrNull()
            }
            24 -> {
                (captured as CancellationTokenSource).cancel()
                Unit
            }
            25, 27 -> {
                val descriptor = captured as SerialDescriptor
                val index = p1 as Int
                // For element 0 named "id" with an Int descriptor, this yields "id: kotlin.Int".
                descriptor.getElementName(index) + ": " + descriptor.getElementDescriptor(index).serialName
            }
            26 -> {
                (p1 as ClassSerialDescriptorBuilder).annotations = (captured as KSerializer<*>).descriptor.annotations
                Unit
            }
            28 -> {
                val builder = p1 as ClassSerialDescriptorBuilder
                val descriptor = (captured as KSerializer<*>).descriptor
                // The built descriptor declares elements named first, second and third, taking
                // their descriptors from elements 0, 1 and 2 of the captured serializer's
                // descriptor in that order.
                builder.element("first", descriptor.getElementDescriptor(0))
                builder.element("second", descriptor.getElementDescriptor(1))
                builder.element("third", descriptor.getElementDescriptor(2))
                Unit
            }
            else -> captured as KSerializer<*>
        }
    }
}
