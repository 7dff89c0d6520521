/*
 * Helpers for fragment-based screens: a route string chooses which child fragment to build, tag
 * lookups search the child, parent and activity fragment managers, and several methods send
 * intents to the background app service. Each service sender builds an intent with an action and
 * extras, starts it as a foreground service from API 26 (Android O) and as a plain service below,
 * and logs any exception instead of throwing. The status and photo-id senders send nothing when
 * the fragment is null, has no context or has saved its state. refresh reads the form arguments
 * from a fragment's bundle and forwards a positive activity id to the status sender.
 */
package app.ui.util

import compat.NotificationChannelUtils

import app.dispatch2.AssignedFormsFragment
import app.dispatch2.PendingFormsFragment
import app.dispatch2.RejectFormsFragment
import app.forms.CompleteFormsFragment

import activities.AssignedActivitiesFragment
import activities.CompleteActivitiesFragment
import activities.PendingActivitiesFragment

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build

import androidx.fragment.app.Fragment
import androidx.lifecycle.e0_2
import androidx.lifecycle.lifecycleScope

import logging.Logger

import com.google.android.gms.maps.SupportMapFragment
import com.solbeno.presentation.services.AppService

import kotlinx.coroutines.suspendCancellableCoroutine

object FragmentHelper {

    private var eventCounter = 0L
    private var throttled = false

    /**
     * Returns null when a fragment tagged with the route is already added under this fragment, or
     * when this fragment's state is saved, because committing a transaction after that throws. An
     * unknown route throws NullPointerException rather than returning null, so callers must pass
     * one of the eight routes below.
     */
    @JvmName("createFragmentForRouteIn")
    fun Fragment.createFragmentForRoute(route: String): Fragment? {
        if (childFragmentManager.findFragmentByTag(route)?.isAdded == true || isStateSaved) return null

        return when (route) {
            "PendingActivitiesView" -> PendingActivitiesFragment()
            "RejectForms" -> RejectFormsFragment()
            "CompleteActivitiesView" -> CompleteActivitiesFragment()
            "CompletedFormsView" -> CompleteFormsFragment()
            "AssignedForms" -> AssignedFormsFragment()
            "MapFragX" -> SupportMapFragment()
            "PendingForms" -> app.dispatch2.SubFormsFragment()
            "AssignedActivitiesView" -> AssignedActivitiesFragment()
            else -> throw NullPointerException("Fragment not found for route $route")
        }
    }

    /**
     * Searches only this fragment's child fragment manager; a null fragment gives null.
     */
    fun findChildFragment(fragment: Fragment?, route: String): Fragment? =
        fragment?.childFragmentManager?.findFragmentByTag(route)

    /**
     * Alias of findChildFragment, so it searches children only, unlike findAnywhere.
     */
    fun findChild(fragment: Fragment?, tag: String): Fragment? = findChildFragment(fragment, tag)

    /** The fragment tagged [tag] among [fragment]'s children, its siblings or its activity's fragments. */
    fun findAnywhere(fragment: Fragment?, tag: String): Fragment? =
        findChildFragment(fragment, tag)
            ?: fragment?.takeIf { it.isAdded }?.parentFragmentManager?.findFragmentByTag(tag)
            ?: fragment?.activity?.supportFragmentManager?.findFragmentByTag(tag)

    /** The same lookups under the names the activities screens call them. */
    fun createFragmentForRoute(fragment: Fragment, route: String): Fragment? = fragment.createFragmentForRoute(route)

    /**
     * Also children only; findAnywhere is the lookup that falls back to siblings and the activity.
     */
    fun findFragmentByTag(fragment: Fragment?, tag: String): Fragment? = findChildFragment(fragment, tag)

    /** Puts text on the clipboard (the rejected capture's photo id). */
    fun copyText(fragment: Fragment, text: String) {
        // requireContext throws if the fragment is detached; if the clipboard service is
        // unavailable, nothing is copied.
        val clipboard = fragment.requireContext().getSystemService(android.content.ClipboardManager::class.java)
        clipboard?.setPrimaryClip(android.content.ClipData.newPlainText("photo-id", text))
    }

    /**
     * Hands block whatever e0_2.e returns for this fragment, typed as Any?, so the caller must
     * cast it.
     */
    inline fun Fragment.withFragmentViewModel(block: (Any?) -> Unit) {
        block(e0_2.e(this))
    }

    /**
     * A null fragment, or any orientation other than portrait (landscape or undefined), gives
     * false.
     */
    fun isPortrait(fragment: Fragment?): Boolean =
        fragment?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT

    /**
     * Takes a plain Context and has no state-saved check, so it can be called without a fragment.
     */
    fun stopGatherService(context: Context) {
        try {
            Intent(context, AppService::class.java).apply {
                action = "com.solbeno.Gather-stop_service"
                // From API 26 a background app may not start an ordinary service, so the
                // foreground start path is used there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannelUtils.startForegroundService(context, this)
                } else {
                    context.startService(this)
                }
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    fun sendActivityStatusUpdate(fragment: Fragment?, activityId: Long) {
        if (fragment == null) return
        try {
            val context = fragment.context ?: return
            // Checked after the context so that a detached fragment and a fragment with saved
            // state both return silently.
            if (fragment.isStateSaved) return
            Intent(context, AppService::class.java).apply {
                action = "com.solbeno.Gather-update-service-status"
                putExtra("solbeno.activity_id", activityId)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannelUtils.startForegroundService(context, this)
                } else {
                    context.startService(this)
                }
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /**
     * Sends the same status intent with id -1; refresh never forwards an id below 1, so -1 reaches
     * the service only through this method.
     */
    fun resetActivityStatus(fragment: Fragment?) = sendActivityStatusUpdate(fragment, -1)

    fun sendRejectedPhotoId(fragment: Fragment?, photoId: String) {
        if (fragment == null) return
        try {
            val context = fragment.context ?: return
            if (fragment.isStateSaved) return
            Intent(context, AppService::class.java).apply {
                action = "com.solbeno.Gather-upload-rejected-photo-id"
                // The photo id travels as a string extra; the service side reads it by this key.
                putExtra("photo-id", photoId)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannelUtils.startForegroundService(context, this)
                } else {
                    context.startService(this)
                }
            }
        } catch (e: Exception) {
            Logger.logException(e)
        }
    }

    /** Tells the service that the activity of [fragment]'s capture (its "arguments") changed: a sub-form or the capture was saved. */
    fun refresh(fragment: Fragment) {
        // BundleCompat hides the API-level difference in reading parcelables; a missing bundle,
        // missing key or wrong type gives null and nothing is sent.
        val args = fragment.arguments?.let { androidx.core.os.BundleCompat.getParcelable(it, "arguments", app.api.FormArguments::class.java) }
        // Ids of zero or below are skipped, e.g. arguments with activityId 0 send no intent.
        if (args != null && args.activityId > 0) sendActivityStatusUpdate(fragment, args.activityId)
    }

    /**
     * Same as refresh; it reads this fragment's own arguments, not its parent's.
     */
    fun refreshParent(fragment: Fragment) = refresh(fragment)

    /** Runs [block] with [fragment]'s view lifecycle scope (the screen's collectors start there). */
    fun withActivity(fragment: Fragment, block: (Any?) -> Any?) {
        // viewLifecycleOwner throws when the fragment has no view (before onCreateView or after
        // onDestroyView), so block is silently skipped then.
        if (fragment.view != null) block(fragment.viewLifecycleOwner.lifecycleScope)
    }

    // Resumes with true only when no other call bumped the counter past the given ticket.
    suspend fun awaitDebounce(ticket: Long): Boolean = suspendCancellableCoroutine { continuation ->
        eventCounter++
        val counter = eventCounter
        if (!throttled) {
            throttled = counter > 0
            while (throttled) {
                Thread.sleep(5000)
                eventCounter = 0
                throttled = false
                if (continuation.isActive) continuation.cancel()
            }
        }
        if (eventCounter == ticket) {
            eventCounter = 0
            if (continuation.isActive) continuation.resume(true, null)
            return@suspendCancellableCoroutine
        }
        if (continuation.isActive) continuation.resume(false, null)
    }
}
