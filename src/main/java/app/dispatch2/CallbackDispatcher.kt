/*
 * Routes a two-argument call to one of many behaviours chosen by kind, casting target and both
 * arguments to the types that branch expects. Several branches wire a fragment's newly bound view:
 * they set click listeners, start collectors on the view lifecycle scope and often begin a
 * view-model load. Other branches copy or filter lists of HTTP header values into builders and
 * sinks, take the result of the first parser that does not throw, complete a deferred from a
 * future's outcome, or search text for characters or strings. A mismatched target or argument type
 * fails at the cast inside the chosen branch.
 */
package app.dispatch2

import app.action.ActionClickListener
import app.action.ClickRouter
import app.activity.ActivityViewModel
import app.activity.ActivityViewModel3
import app.activity.DelayedFetchAction
import app.binding.AssignedActivitiesViewBinding
import app.binding.ChatInputBinding
import app.binding.ItemBinding
import app.binding.MainViewBinding
import app.binding.NewFormsViewBinding
import app.binding.PendingActivitiesViewBinding
import app.capture.SyncViewModel
import app.chat.ChatViewModel
import app.chat.MessageLoader
import app.chats.ui.ChatDetailClickListener
import app.chats.ui.ChatDetailFragment
import app.chats.ui.ChatDetailStartedLambda
import app.command.CollectConnectionStatus
import app.common.GlobalClickListener
import app.list.DispatchingClickListener
import app.main.ClickHandler
import app.main.MapEventsCollector
import app.main.MapLoadingCollector
import app.main.MapSettingsClickListener
import app.main.MapTypeSelectorFragment
import app.main.SettingsCollector
import app.main.StateObserverLauncher
import app.main.ToggleObserverLauncher
import app.ui.util.FragmentHelper
import app.ui.util.ViewUtils
import activities.AssignedActivitiesFragment
import activities.CollectWhenCreatedCoroutine
import activities.FilterChipListener
import activities.ObserveAssignedActivitiesCoroutine
import activities.ObservePendingActivitiesCoroutine
import activities.PendingActivitiesFragment
import aws.smithy.kotlin.runtime.time.ParseException
import client.HttpRequestBuilder
import com.solbeno.presentation.MainActivity
import config.SystemEnvLookup
import engine.KotlinOkHttpCallFactory
import headers.Headers2
import http.HeaderSink
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.launch
import okhttp3.Headers
import okhttp3.Request
import stream.BodySink
import stream.BodyWriter

/**
 * Each instance fixes target and kind. Depending on the branch, the two invoke arguments are read
 * as (binding, activity), (header name, values) or (text, start index).
 */
class CallbackDispatcher(
    val target: Any?,
    val kind: Int
) : (Any?, Any?) -> Any? {

    /**
     * Kinds 0 to 18 have their own branches, and any other kind appends the values to the headers
     * of a HeaderSink target. Wiring and header branches return Unit, kind 6 returns a new object,
     * kinds 16 and 17 return a pair or null, and kind 10 always throws.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        0 -> {
            // Pending forms setup: loading is shown, the adapter's payload is set to the fragment,
            // two launchers are started, the button is routed through ClickRouter case 4, and a
            // refresh is requested last.
            val binding = p1 as NewFormsViewBinding
            val activity = p2 as MainActivity
            val fragment = target as PendingFormsFragment
            fragment.setLoading(true)
            fragment.adapter?.let { it.payload = fragment }
            fragment.viewLifecycleOwner.lifecycleScope.launch { PendingStartedLauncher(fragment, binding, activity).launch() }
            fragment.viewLifecycleOwner.lifecycleScope.launch { PendingCreatedLauncher(fragment, binding).launch() }
            binding.button.setOnClickListener(ClickRouter(4, fragment, binding))
            fragment.viewModel.refresh()
            Unit
        }
        1 -> {
            val binding = p1 as ItemBinding
            val activity = p2 as MainActivity
            val fragment = target as SubFormsFragment
            // The content view is taken from the fragment's stored binding, not the binding
            // argument, and nothing happens when that binding is null.
            fragment.binding?.let { ViewUtils.setVisibleOrGone((it as ItemBinding).content, true) }
            fragment.adapter?.let { it.payload = fragment }
            fragment.viewLifecycleOwner.lifecycleScope.launch { SubFormsStateCollector(fragment, binding, activity).collect() }
            binding.button.setOnClickListener(ActionClickListener(fragment, 4))
            Unit
        }
        // Kinds 2 and 5 behave identically, appending every value under the name to the Headers2
        // target.
        2 -> {
            (target as Headers2).appendAll(p1 as String, p2 as List<String>)
            Unit
        }
        3 -> {
            val value = p1 as String
            val tag = p2 as Int
            var mapped: Any? = null
            // Tries each parser in turn; the first one that does not fail decides the result
            for (parser in (target as Array<(String, Int) -> Any?>)) {
                try {
                    mapped = parser(value, tag)
                    break
                } catch (e: ParseException) {}
            }
            // The loop stops at the first parser that returns without throwing, even if it returns
            // null. For example, with parsers [a, b], where a throws and b returns 5, the result
            // is 5. If b returned null instead, this line throws. An empty parser array also ends
            // here.
            if (mapped == null) throw ParseException(value, "no alternatives matched", tag)
            mapped
        }
        4 -> {
            val binding = p1 as MainViewBinding
            val activity = p2 as MainActivity
            activity.tabStates["ActivitiesTabsTabsState"] = 0
            activity.fragmentCache.clear()
            val bottomNavigation = binding.bottomNavigation
            val fragment = target as MapTypeSelectorFragment
            bottomNavigation.setOnItemSelectedListener(fragment)
            // Removing the insets listener and the icon tint list leaves padding to the view's
            // default inset handling and lets icons keep their own colours.
            bottomNavigation.setOnApplyWindowInsetsListener(null)
            bottomNavigation.itemIconTintList = null
            // Exclusive checking is switched off so every item can be unchecked, then restored
            bottomNavigation.menu.setGroupCheckable(0, true, false)
            val size = bottomNavigation.menu.size()
            for (i in 0 until size) {
                bottomNavigation.menu.getItem(i).isChecked = false
            }
            // Restoring exclusive mode keeps single selection for later taps while the bar starts
            // with no item checked.
            bottomNavigation.menu.setGroupCheckable(0, true, true)
            binding.activityActionButton.setOnClickListener(ClickHandler(activity, 0))
            binding.extraFragmentActionButton.setOnClickListener(MapSettingsClickListener(fragment, 2))
            binding.routedActionButton.setOnClickListener(ClickRouter(13, fragment, binding))
            binding.alternateActivityActionButton.setOnClickListener(ClickHandler(activity, 1))
            binding.fragmentActionButton.setOnClickListener(MapSettingsClickListener(fragment, 0))
            binding.alternateFragmentActionButton.setOnClickListener(MapSettingsClickListener(fragment, 1))
            fragment.viewLifecycleOwner.lifecycleScope.launch(block = SettingsCollector(fragment, binding, null))
            fragment.viewLifecycleOwner.lifecycleScope.launch(block = MapEventsCollector(fragment, null))
            fragment.viewLifecycleOwner.lifecycleScope.launch(block = MapLoadingCollector(fragment, null))
            fragment.viewLifecycleOwner.lifecycleScope.launch { StateObserverLauncher(fragment).launch() }
            fragment.viewLifecycleOwner.lifecycleScope.launch { ToggleObserverLauncher(fragment).launch() }
            val viewModel = fragment.viewModel
            // This collector runs on the view model's scope rather than the view lifecycle scope,
            // so it is not cancelled when the fragment's view is destroyed.
            viewModel.viewModelScope.launch(block = CollectConnectionStatus(viewModel, null))
            Unit
        }
        5 -> {
            (target as Headers2).appendAll(p1 as String, p2 as List<String>)
            Unit
        }
        // Nothing is appended or looked up here. The branch builds a SystemEnvLookup from the
        // lookup function and both strings and returns it.
        6 -> SystemEnvLookup(target as (String) -> Any?, p1 as String, p2 as String, null)
        7 -> {
            val name = p1 as String
            val values = p2 as List<String>
            val out = (target as HttpRequestBuilder).headers
            // A name with no stored values yields null, which is treated as an empty set.
            val currentList = out.getAll(name)
            val current = if (currentList != null) currentList.toSet() else emptySet()
            val destination = ArrayList<String>()
            // Only values not already stored under the name are appended. Duplicates inside the
            // incoming list are not removed. For example, stored [a, b] and incoming [b, c, c]
            // append [c, c].
            for (value in values) {
                val item = value
                if (item !in current) {
                    destination.add(item)
                }
            }
            out.appendAll(name, destination)
            Unit
        }
        8 -> {
            // okhttp's add keeps earlier values of the same name, so each value becomes its own
            // header line.
            val builder = target as Headers.Builder
            val name = p1 as String
            for (value in (p2 as List<String>)) {
                builder.add(name, value)
            }
            Unit
        }
        9 -> {
            val name = p1 as String
            // For example, Accept with [a, b] writes "Accept: a;b" followed by CRLF. An empty list
            // still writes the name, the colon and the line end.
            val value = (p2 as List<String>).joinToString(";", "$name: ", "\r\n")
            BodyWriter.write(target as BodySink, value)
            Unit
        }
        // kotlinx-coroutines checks a flow collector's context with its own internal SafeCollector.
        10 -> throw UnsupportedOperationException("flow context check of kotlinx-coroutines: ${p2 as CoroutineContext.Element}")
        11 -> {
            // A finished future completes the deferred with its value, or with the cause of its failure.
            val deferred = target as CompletableDeferred<Any?>
            // p2 is the failure, and null means success with p1 as the value. A
            // CompletionException is unwrapped to its cause, falling back to the exception itself
            // when the cause is null. The Boolean from the completion call is the result, and it
            // is false when the deferred was already completed.
            val error = p2 as Throwable?
            if (error == null) deferred.complete(p1)
            else deferred.completeExceptionally((error as? java.util.concurrent.CompletionException)?.cause ?: error)
        }
        12 -> {
            val name = p1 as String
            val values = p2 as List<String>
            // Content headers are skipped; listed headers go out one value at a time, others are joined
            if (!"Content-Length".equals(name) && !"Content-Type".equals(name)) {
                val block = target as (String, String) -> Any?
                if (KotlinOkHttpCallFactory.SINGLE_VALUED_HEADER_NAMES.contains(name)) {
                    for (value in values) {
                        block(name, value)
                    }
                } else {
                    val separator = if ("Cookie".equals(name)) "; " else ","
                    block(name, values.joinToString(separator))
                }
            }
            Unit
        }
        13 -> {
            val name = p1 as String
            val value = p2 as String
            // Only an exact "Content-Length" is skipped. addHeader keeps any earlier value under
            // the same name.
            if (!(name == "Content-Length")) {
                (target as Request.Builder).addHeader(name, value)
            }
            Unit
        }
        14 -> {
            val binding = p1 as AssignedActivitiesViewBinding
            val activity = p2 as MainActivity
            val fragment = target as AssignedActivitiesFragment
            fragment.setFilterChipsVisible(true)
            fragment.viewLifecycleOwner.lifecycleScope.launch { ObserveAssignedActivitiesCoroutine(fragment, binding, activity) }
            fragment.viewLifecycleOwner.lifecycleScope.launch { CollectWhenCreatedCoroutine(fragment, binding) }
            // The fab and both counter icons get listeners, and the second FilterChipListener
            // argument, 0 or 1, tells the two icons apart.
            binding.fab.setOnClickListener(DispatchingClickListener(5, binding, fragment))
            val counter = binding.counterView
            (counter.firstIcon as AppCompatImageView).setOnClickListener(FilterChipListener(fragment, 0))
            (counter.secondIcon as AppCompatImageView).setOnClickListener(FilterChipListener(fragment, 1))
            fragment.viewModel.refresh()
            FragmentHelper.resetActivityStatus(fragment)
            Unit
        }
        15 -> {
            val binding = p1 as PendingActivitiesViewBinding
            val activity = p2 as MainActivity
            val fragment = target as PendingActivitiesFragment
            // The progress view is shown on the fragment's stored binding, if there is one, which
            // is separate from the binding argument.
            fragment.binding?.let { ViewUtils.setVisibleOrGone((it as PendingActivitiesViewBinding).progressView, true) }
            fragment.viewLifecycleOwner.lifecycleScope.launch { ObservePendingActivitiesCoroutine(fragment, binding, activity) }
            binding.refreshButton.setOnClickListener(DispatchingClickListener(7, binding, fragment))
            FragmentHelper.resetActivityStatus(fragment)
            val viewModel: ActivityViewModel = fragment.viewModel
            // The delayed fetch is launched on the view model's io dispatcher and scope, so it is
            // tied to the view model rather than the fragment's view.
            viewModel.viewModelScope.launch(viewModel.dispatchers.io) { DelayedFetchAction(viewModel)() }
            Unit
        }
        16 -> {
            val text = p1 as CharSequence
            val startIndex = p2 as Int
            // Finds the first of the target characters at or after startIndex, case-sensitively,
            // and pairs it with length 1. For example, text "a,b;c" with characters [';', ','] and
            // start 2 gives (3, 1).
            val found = text.indexOfAny(target as CharArray, startIndex, false)
            if (found >= 0) Pair(found, 1) else null
        }
        17 -> {
            val text = p1 as CharSequence
            val startIndex = p2 as Int
            val values = target as List<String>
            var result: Pair<Int, String>? = null
            val safeStart = startIndex.coerceAtLeast(0)
            // Looks for the first position at which any of the strings occurs
            if (values.size == 1) {
                val only = values.single()
                val found = text.indexOf(only, startIndex, false)
                if (found >= 0) {
                    result = Pair(found, only)
                }
            } else {
                var index = safeStart
                // The range ends at text.length inclusive, so an empty string can still match at
                // the end. The step is 1, so only the positive-step test can pass.
                val progression = IntProgression.fromClosedRange(index, text.length, 1)
                val step = progression.step
                val last = progression.last
                if ((step > 0 && index <= last) || (step < 0 && last <= index)) {
                    while (true) {
                        val match = if (text is String) {
                            values.firstOrNull { it.regionMatches(0, text as String, index, it.length, false) }
                        } else {
                            values.firstOrNull { it.regionMatches(0, text, index, it.length, false) }
                        }
                        if (match != null) {
                            result = Pair(index, match)
                            break
                        }
                        if (index == last) break
                        index += step
                    }
                }
            }
            // The matched string is replaced by its length. For example, text "abcd" with values
            // ["bc", "b"] and start 0 gives (1, 2), because "bc" is listed before "b" and both
            // match at index 1.
            if (result != null) Pair(result.first, result.second.length) else null
        }
        18 -> {
            val binding = p1 as ChatInputBinding
            val activity = p2 as MainActivity
            val fragment = target as ChatDetailFragment
            val username = fragment.arguments?.getString("username")
            binding.toolbar.setTitle(username)
            binding.toolbar.setNavigationOnClickListener(ChatDetailClickListener(fragment, 0))
            // isSystem is true only when the user_id argument equals the fixed id written here. In
            // that case the attach panel is hidden, and any other or missing id shows it.
            val isSystem = fragment.arguments?.getString("user_id") == "f622c427-99dd-42bf-b604-3ace765617f2"
            val panel = binding.attachPanel
            if (isSystem) panel.visibility = View.GONE else panel.visibility = View.VISIBLE
            fragment.viewLifecycleOwner.lifecycleScope.launch { ChatDetailStartedLambda(fragment, binding) }
            binding.sendButton.setOnClickListener(GlobalClickListener(fragment, binding, activity, 2))
            binding.attachButton.setOnClickListener(ChatDetailClickListener(fragment, 1))
            val chatId = fragment.arguments?.getString("chat_id")
            // Without a chat_id argument, the view model's current chat is left unchanged and no
            // message loading is launched.
            if (chatId != null) {
                val vm: ChatViewModel = fragment.viewModel
                vm.currentChatId = chatId
                // currentChatId is set before the loader starts, and the loader runs on the view
                // model's io dispatcher with the same id.
                vm.viewModelScope.launch(vm.dispatchers.io, block = MessageLoader(vm, chatId, null))
            }
            Unit
        }
        else -> {
            (target as HeaderSink).headers.appendAll(p1 as String, p2 as List<String>)
            Unit
        }
    }
}
