/*
 * Base activity that turns route strings into fragments, swaps them into the root container, and
 * keeps the last location plus shared per-screen state. navigate looks up a fragment tagged with
 * the route and builds a new one only if none is added. Each route packs its args into a Bundle,
 * and the result is committed as a replace tagged with the route. On create it starts location
 * collection, and on start and stop it reports "Foreground" and "Background" through `scope`, so
 * `scope` must be assigned before onStart. onDestroy empties the two caches.
 */
package app.navigation

import android.content.Intent
import android.location.Location
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import activities.ActivitiesMapFragment
import activities.ActivitiesTabsFragment
import app.activityforms.ActivityFormsFragment
import app.api.FormArguments
import app.chats.ui.ChatDetailFragment
import app.chats.ui.SearchFragment
import app.deviceinfo.DeviceInfoFragment
import app.dispatch.GatherFragment
import app.dispatch2.FormsContainerFragment
import app.evidence.PhotographicEvidenceFragment
import app.folios.FoliosFragment
import app.forms.InfoFragment
import app.forms.scan.ScanFormFragment
import app.forms.scan.SubformPickerFragment
import app.location.LocationCollector
import app.main.MapTypeSelectorFragment
import app.media.ApiClient
import app.reauth.SignInFragment
import app.scan.CodeScannerFragment
import app.settings.SettingsFragment
import app.sharing.DisableSharingLocationFragment
import app.subforms.SubFormsFragment
import app.util.Logger
import com.solbeno.presentation.R
import detail.DetailFragment
import i.h_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import map.LocationMapFragment
import ui.form.PhotoCaptureFragment
import java.util.concurrent.CopyOnWriteArraySet

abstract class NavigationActivity : h_2() {

    /**
     * Read by getLatitude/getLongitude; null means no fix has been recorded, which the getters
     * turn into 0.0.
     */
    var lastLocation: Location? = null
    var session: ApiClient? = null
    /**
     * Must be assigned before onStart, because notifyAppState launches on it and reading an unset
     * lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var scope: CoroutineScope
    var repository: LocationRepository? = null

    /** The settings store (session) and the location source (repository) MainActivity sets. */
    var appPreferences: ApiClient
        get() = session!!
        set(value) { session = value }
    /**
     * Like appPreferences, reading this while the backing field is null throws
     * NullPointerException from the !! operator.
     */
    val locationService: LocationRepository get() = repository!!

    /**
     * A copy-on-write set, so iterating it while screens add or remove entries works on a snapshot
     * and never throws ConcurrentModificationException.
     */
    val listeners = CopyOnWriteArraySet<Any>()

    /** The same set under the name the back-press callback reads (the screens that handle back). */
    @JvmField
    val fragments: CopyOnWriteArraySet<Any> = listeners
    val fragmentCache = mutableMapOf<Any, Any>()
    val routeCache = mutableMapOf<Any, Any>()

    /** The screens' saved tab positions (the route cache) and list scroll states, by tag. */
    val tabStates: MutableMap<Any, Any> get() = routeCache
    /**
     * onDestroy does not clear this map, unlike fragmentCache and routeCache.
     */
    val listStates = mutableMapOf<Any, Any?>()

    /**
     * A plain alias that keeps the same defaults, so navigateTo("SettingsView") behaves exactly
     * like navigate("SettingsView").
     */
    fun navigateTo(route: String, addToBackStack: Boolean = true, arguments: Any? = "") = navigate(route, addToBackStack, arguments)

    @Suppress("unused")
    fun getLatitude():Double{
        // Returns 0.0 while no location has been recorded; otherwise returns the last fix's
        // latitude.
        return lastLocation?.latitude ?: 0.0
    }

    @Suppress("unused")
    fun getLongitude():Double{
        return lastLocation?.longitude ?: 0.0
    }

    /**
     * Launches and returns at once, so the report may finish after the lifecycle callback that
     * asked for it has returned.
     */
    fun notifyAppState(appState:String){
        scope.launch {
            Navigation.reportAppState(this@NavigationActivity, appState)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only logs the two codes when a PoiView map fragment exists; the result still reaches
        // super in every case.
        val fragment = supportFragmentManager.findFragmentByTag("PoiView") as LocationMapFragment?
        if (fragment != null) {
            Logger.debug("$requestCode, $resultCode")
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun navigate(route:String, addToBackStack: Boolean = true, args:Any? = ""){
        // isAdded is null when no fragment has this tag. Only a true value blocks navigation, so
        // navigating to the screen that is already shown does nothing.
        val existing = supportFragmentManager.findFragmentByTag(route)?.isAdded
        var fragment: Fragment? = null
        if(existing != true) {
            // An unknown route throws NullPointerException straight out of navigate, because the
            // try below does not cover it. Routes that produce null skip the commit.
            fragment = when (route) {

                "MainView" -> MapTypeSelectorFragment()

                "ActivitiesContainer" -> ActivitiesTabsFragment()

                "ActivitiesMapView" -> ActivitiesMapFragment()

                "LogEventView" -> GatherFragment()

                "FormsContainer" -> FormsContainerFragment()

                "ReAuthView" -> SignInFragment()

                "ChatsView" -> SearchFragment()

                "ScanningCodesView" -> CodeScannerFragment()

                "PoiView" -> LocationMapFragment()

                "FormSubmissionDetailView" -> {
                    val arguments = Bundle()
                    // Uses args.toString(): the default "" gives an empty id, and a null args
                    // gives the text "null".
                    arguments.putString("capture_id", args.toString())
                    val fragment = InfoFragment()
                    fragment.arguments = arguments

                    fragment
                }

                "ActivityDetailView" -> {
                    // Expects "id,group". For example, "42,7" gives 42 and 7, and "x,7" gives 0
                    // and 7. With no comma, argValues[1] throws IndexOutOfBoundsException.
                    val argValues = args.toString().split(",")
                    val arguments = Bundle()
                    val id = argValues[0].toLongOrNull() ?: 0L
                    val group = argValues[1].toLongOrNull() ?: 0L
                    arguments.putLong("activityId", id)
                    arguments.putLong("group", group)
                    val fragment = DetailFragment()
                    fragment.arguments = arguments

                    fragment
                }

                "SettingsView" -> SettingsFragment()

                "DeviceInfoView" -> DeviceInfoFragment()

                "ChatDetailView" -> {
                    // Expects a List holding at least three Strings: chat id, user id and
                    // username, in that order. Any non-List args give null, so no navigation
                    // happens; non-String items throw ClassCastException.
                    val chatArguments = args as? List<*>
                    if (chatArguments != null) {
                        val arguments = Bundle()
                        arguments.putString("chat_id", chatArguments[0] as String)
                        arguments.putString("user_id", chatArguments[1] as String)
                        arguments.putString("username", chatArguments[2] as String)
                        val fragment = ChatDetailFragment()
                        fragment.arguments = arguments

                        fragment
                    } else {
                        null
                    }
                }

                "ActivityFormsViews" -> {
                    val arguments = Bundle()
                    // Non-numeric args give an activity_id of 0; for example, "15" gives 15.
                    arguments.putLong("activity_id", args.toString().toLongOrNull() ?: 0L)
                    val fragment = ActivityFormsFragment()
                    fragment.arguments = arguments

                    fragment
                }


                "DisableSharingLocation" -> DisableSharingLocationFragment()

                "FoliosView" -> {
                    // For example, "2" gives folio_type 2, and "" or null gives 0.
                    val type = args.toString().toIntOrNull() ?: 0
                    val arguments = Bundle()
                    arguments.putInt("folio_type", type)
                    val fragment = FoliosFragment()
                    fragment.arguments = arguments

                    fragment
                }

                "SubFormCaptureContainerView" -> {
                    // Any other type, or null, yields null, so nothing is committed.
                    val formArgs = args as? FormArguments
                    if (formArgs != null) {
                        val arguments = Bundle()
                        arguments.putParcelable("arguments", formArgs)
                        val fragment = ScanFormFragment()
                        fragment.arguments = arguments

                        fragment
                    } else {
                        null
                    }
                }

                "SubFormRecaptureContainer" -> {
                    val url = args.toString()
                    val arguments = Bundle()
                    arguments.putString("rejected_url", url)
                    val fragment = PhotoCaptureFragment()
                    fragment.arguments = arguments

                    fragment
                }

                "SubFormsView" -> {
                    // A hard cast: unlike the SubFormCaptureContainerView route, args that are not
                    // FormArguments throw here instead of cancelling navigation.
                    val formArgs = args as FormArguments
                    val arguments = Bundle()
                    arguments.putParcelable("arguments", formArgs)
                    val fragment = SubFormsFragment()
                    fragment.arguments = arguments

                    fragment
                }

                "PhotographicEvidenceView" -> PhotographicEvidenceFragment()

                "SimplifiedCapturedSubFormsDetailView" -> {
                    val forId = args.toString()
                    val arguments = Bundle()
                    arguments.putString("", forId)
                    val fragment = SubformPickerFragment()
                    fragment.arguments = arguments

                    fragment
                }

                else -> throw NullPointerException("Fragment not found for route $route")
            }

            // Committing after state is saved throws IllegalStateException. In that case, or when
            // the manager is destroyed, the screen is skipped instead of crashing.
            if (fragment != null && !fragment.isStateSaved && !supportFragmentManager.isDestroyed && !supportFragmentManager.isStateSaved) {
                try {
                    val transaction = supportFragmentManager.beginTransaction()
                    // Tagging with the route is what lets the findFragmentByTag check at the top
                    // detect this screen next time.
                    transaction.replace(R.id.root_view, fragment, route)
                    if (addToBackStack) {
                        // Without this entry, the replace cannot be undone by back, so back does
                        // not return to the previous screen.
                        transaction.addToBackStack(route)
                    }

                    transaction.commit()
                } catch (e: Exception) {
                    Logger.error(e)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs off the main thread, and lifecycleScope cancels the collection when the activity is
        // destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            LocationCollector(this@NavigationActivity).collect()
        }
    }

    override fun onStart() {
        super.onStart()
        notifyAppState("Foreground")
    }

    override fun onStop() {
        super.onStop()
        notifyAppState("Background")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only these two maps are cleared; listStates and listeners keep their entries.
        fragmentCache.clear()
        routeCache.clear()
    }

    companion object {
        /** navigate(...) for the Java callers (see app.navigation.navigate). */
        @JvmStatic
        fun navigate(activity: NavigationActivity, route: String, addToBackStack: Boolean, args: Any?, defaults: Int) =
            activity.navigate(route, addToBackStack, args, defaults)
    }
}
