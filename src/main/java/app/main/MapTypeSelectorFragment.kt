/*
 * A map screen fragment that inflates `MainViewBinding`, gets a `SosViewModel` through an injected
 * factory and hosts a `SupportMapFragment` tagged "MapFragX". `attachMapFragment` either removes
 * that map or attaches it, suspends until the map is ready, configures the resulting `MapHandle`
 * and applies the requested map type. Camera moves, map readiness and dialog results come back
 * through the listener interfaces and turn into `BindingAction`s, posted tasks or coroutines on
 * the view model's io dispatcher. `initDependencies` must set `viewModelFactory` before the view
 * model is first read, and `onDestroyView` unhooks the map from the destroyed view.
 */
package app.main

import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.os.Parcel
import android.os.RemoteException
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.solbeno.presentation.MainActivity
import androidx.lifecycle.viewModelScope
import app.actions.BindingAction
import app.adapters.MapInfoAdapter
import app.base.BaseFragment
import app.binding.MainViewBinding
import app.dispatch2.CallbackDispatcher
import app.dispatch2.RoutedCallback
import app.command.RemoteCommandCoroutine
import app.command.SosStatusPollCoroutine
import app.command.SosViewModel
import app.compat.NotificationChannelUtils
import app.di.Injector
import app.forms.AppDialogFragment
import app.forms2.DialogCallbacks
import app.forms.DialogHost
import app.forms2.MapTypeSelectorDialogFragment
import app.logging.Logger
import map.bridge.MapHandle
import map.bridge.MapLoadedCallback
import app.maps.model.MapMarker
import app.maps.model.MapStyle
import app.menu.DialogItem
import app.navbar.ControlListener
import app.support.ContextPrefs
import app.tasks.LocationUpdateTask
import app.ui.util.FragmentHelper
import app.ui.util.ViewUtils
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.solbeno.presentation.services.AppService
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class MapTypeSelectorFragment : BaseFragment<MainViewBinding>(), ControlListener, DialogCallbacks, DialogHost, MapLoadedCallback {
   /**
    * Set by `attachMapFragment` once `getMapAsync` delivers the map. Until then it is null and
    * every `?.` call on it does nothing.
    */
   var mapController: MapHandle? = null
   var settingsView: MapMarker? = null
   /**
    * While true, `onCameraMoved` posts no location updates.
    */
   var isInteractive = false
   /**
    * `viewModels` builds the model lazily with `viewModelFactory`, so the factory must be assigned
    * first.
    */
   val viewModelLazy: Lazy<SosViewModel> = viewModels<SosViewModel> { viewModelFactory }

   fun getViewModel(): SosViewModel {
      return this.viewModelLazy.value
   }

   /*
    * The members the screen's helpers call: its view model, the activity, the map and its
    * marker, the current position and the view's binding at the right moment.
    */
   @get:JvmName("sosViewModel")
   val viewModel: SosViewModel get() = viewModelLazy.value

   /**
    * `map` is an alias over `mapController`, so both names read and write the same value.
    */
   var map: MapHandle?
      get() = mapController
      set(value) { mapController = value }

   /**
    * `mapMarker` is an alias over `settingsView`.
    */
   var mapMarker: MapMarker?
      get() = settingsView
      set(value) { settingsView = value }

   /** The position the screen shows (the map's centre or the device's last fix). */
   var locationSource: Location? = null

   /**
    * Falls back from the screen's location to the activity's latitude, then to 0.0. For example,
    * with no location and no activity it returns 0.0.
    */
   fun currentLatitude(): Double = locationSource?.latitude ?: mainActivity?.getLatitude() ?: 0.0

   /**
    * Uses the same fallback chain as `currentLatitude`, so the two coordinates come from the same
    * source only when that source is available for both.
    */
   fun currentLongitude(): Double = locationSource?.longitude ?: mainActivity?.getLongitude() ?: 0.0

   /** The map fragment the screen puts in its map container. */
   fun createLazyValue(): Any = SupportMapFragment.newInstance()

   /**
    * The action runs on a later pass of the view's message queue. The binding is read again there
    * because the view may be destroyed in between; if it is gone, nothing runs.
    */
   fun postWithBinding(action: BindingAction) {
      binding?.root?.post { binding?.let { action(it, this) } }
   }

   /**
    * Runs at once, and does nothing when there is no view binding.
    */
   fun withBinding(action: BindingAction) {
      binding?.let { action(it, this) }
   }

   /** Runs [block] with the binding and the activity once the view is resumed. */
   fun runWhenResumed(block: (Any?, Any?) -> Any?) {
      // The coroutine is tied to the view lifecycle, so it is cancelled if the view is destroyed
      // before it reaches the resumed state.
      viewLifecycleOwner.lifecycleScope.launch {
         viewLifecycleOwner.lifecycle.withResumed {
            val current = binding
            val host = mainActivity
            // The block is skipped when either the binding or the activity is missing at that
            // moment.
            if (current != null && host != null) block(current, host)
         }
      }
   }

   override fun bindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> MainViewBinding {
      return MainViewBindingInflater
   }

   override fun initDependencies() {
      // This must run before anything reads `viewModel`, since the lazy delegate reads the factory
      // on first access.
      viewModelFactory = Injector.from(this).screenComponent().mapScreen().viewModelFactory()
   }

   override fun setupViews() {
      this.postWithBinding(BindingAction(25))
   }

   fun setupObservers() {}

   override fun describeContents(): Int {
      return 0
   }

   /**
    * Removing the map-loaded callback before `clear()` keeps the map from calling back into a
    * destroyed view. Action 26 then runs only if a binding is still present.
    */
   override fun onDestroyView() {
      super.onDestroyView()
      this.settingsView = null
      this.mapController?.setOnMapLoadedCallback(null)
      mapController?.clear()
      this.withBinding(BindingAction(26))
   }

   override fun onResume() {
      super.onResume()

      try {
         val context: Context? = this.getContext()
         // The service starts only when the fragment has a context, its state is not saved and it
         // is not detached.
         if (context != null && !this.isStateSaved() && !this.isDetached()) {
            val intent = Intent(context, AppService::class.java)
            intent.action = "com.solbeno.Gather-unsynchronized-activities"
            // From API 26 the start goes through the foreground-service path, because background
            // service starts are restricted there.
            if (Build.VERSION.SDK_INT >= 26) {
               NotificationChannelUtils.startForegroundService(context, intent)
            } else {
               context.startService(intent)
            }
         }
      } catch (e: Exception) {
         // A failure to start the service is logged and does not escape `onResume`.
         Logger.error(e)
      }
   }

   override fun writeToParcel(parcel: Parcel, flags: Int) {
      ContextPrefs.rejectParcel(parcel)
   }

   override fun onMapLoaded() {
      this.withBinding(BindingAction(24))
   }

   override fun onCameraMoved(location: Location) {
      val current = this.binding
      if (current != null) {
         // No updates are posted while `isInteractive` is set. Otherwise the task runs on the UI
         // thread after the current frame.
         if (!this.isInteractive) {
            val task = LocationUpdateTask(27, this, location)
            current.root.post(task)
         }
      }
   }

   override fun onMapReady() {
      // The dispatcher runs only once the view is resumed and both the binding and the activity
      // exist.
      runWhenResumed(CallbackDispatcher(this, 4))
   }

   override fun onDialogAction(dialog: AppDialogFragment, which: Int, result: Any?) {
      // A Boolean result starts the status poll with the negated flag and closes the dialog. Any
      // other result keeps the dialog open as a non-cancelable dialog while the remote command
      // runs with `ResumeSos`, which holds the dialog.
      if (result is Boolean) {
         val model = getViewModel()
         model.viewModelScope.launch(
            model.dispatchers.io,
            block = SosStatusPollCoroutine(model, !result, null)
         )
         dialog.dismissDialog()
         return
      } else {
         dialog.setContent(2, 2132017314, 2132017315, emptyList())
         dialog.isCancelable = false

         val model = getViewModel()
         val onResumed = ResumeSos(this, dialog, null)
         model.viewModelScope.launch(
            model.dispatchers.io,
            block = RemoteCommandCoroutine(model, onResumed, null)
         )
      }
   }

   override fun onMenuItemSelected(menuItem: DialogItem) {
      val viewLifecycleOwner = this.getViewLifecycleOwner()
      // The menu work runs in the view lifecycle scope, so it stops if the view is destroyed.
      viewLifecycleOwner.lifecycleScope.launch(block = MenuItemCoroutine(this, menuItem, null))
   }

   /**
    * Suspends until the selector dialog is gone, then enables the layer and sets the type. With no
    * view it does nothing. If the map already has the requested type it returns early: a current
    * type of 2 and a request of 2 changes nothing.
    */
   suspend fun applyMapType(mapType: Int) {
      if (this.getView() == null) {
         return
      }
      val map: MapHandle? = this.mapController
      if (map != null) {
         // Reads the current map type straight from the remote map.
         val currentType = try {
            map.mapType
         } catch (e: RemoteException) {
            // The checked `RemoteException` is rethrown as the unchecked `RuntimeRemoteException`.
            throw RuntimeRemoteException(e)
         }

         if (currentType == mapType) {
            return
         }
      }

      val selector = FragmentHelper.findChild(this, "MapTypeSelectorDialog") as MapTypeSelectorDialogFragment?
      if (selector != null) {
         // Waits for the open "MapTypeSelectorDialog" to be dismissed before the map type changes.
         ViewUtils.awaitDismiss(selector)
      }

      mapController?.setLayerEnabled(true)
      mapController?.setMapType(mapType)
   }

   companion object {
      // Map type 0 hides the map; any other type (re)attaches it and waits for the map.
      @JvmStatic
      suspend fun attachMapFragment(fragment: MapTypeSelectorFragment, mapType: Int) {
         // Looks for the map only among this fragment's children.
         val existing = FragmentHelper.findChild(fragment, "MapFragX") as SupportMapFragment?
         if (mapType == 0) {
            val selector = FragmentHelper.findChild(fragment, "MapTypeSelectorDialog") as MapTypeSelectorDialogFragment?
            if (selector != null) {
               selector.dismissDialog()
            }

            fragment.mapController?.setMapType(0)
            // There is nothing to remove when the map is absent or its state is already saved.
            if (existing == null || existing.isStateSaved) {
               return
            }

            val transaction = fragment.childFragmentManager.beginTransaction()
            transaction.remove(existing)
            transaction.commitAllowingStateLoss()
            return
         } else {
            // If the map is not a child, it is searched for more widely; if it is found nowhere,
            // no map is attached.
            val target: SupportMapFragment = existing
               ?: FragmentHelper.findAnywhere(fragment, "MapFragX") as SupportMapFragment?
               ?: return

            // The state-saved check comes after this 300 ms pause, so a state save during the
            // pause stops the attach.
            delay(300L)

            if (target.isStateSaved) {
               return
            } else {
               val transaction = fragment.childFragmentManager.beginTransaction()
               transaction.replace(2131362228, target, "MapFragX")
               transaction.commitAllowingStateLoss()
               // Suspends until `getMapAsync` delivers the map, which `MapReadyResumer` wraps and
               // uses to resume; cancelling the coroutine abandons the wait.
               fragment.mapController = suspendCancellableCoroutine<MapHandle> { continuation ->
                  target.getMapAsync { MapReadyResumer(continuation, 0).onMapReady(MapHandle(it)) }
               }
               fragment.mapController?.setOnMapLoadedCallback(fragment)
               val context = fragment.getContext()
               // The info adapter is set only when the fragment still has a context; otherwise it
               // is cleared to null.
               fragment.mapController?.setInfoAdapter(if (context != null) MapInfoAdapter(context, 12) else null)
               fragment.mapController?.settings()?.applyPrimaryDefaults()
               fragment.mapController?.settings()?.applySecondaryDefaults()
               // The layer starts disabled here. `applyMapType` enables it, except when the new
               // map already has the requested type, in which case it returns before reaching that
               // step.
               fragment.mapController?.setLayerEnabled(false)
               fragment.mapController?.setOnMapLoadedCallback(fragment)
               fragment.applyMapType(mapType)
               attachMapTypeSelector(fragment)
               return
            }
         }
      }

      private fun attachMapTypeSelector(fragment: MapTypeSelectorFragment) {
         val context = fragment.getContext()
         // The dark style is applied only when a context exists and dark mode is on.
         if (context != null && ContextPrefs.isDarkMode(context)) {
            val style = MapStyle.fromContext(context)
            fragment.mapController?.setStyle(style)
         }

         // Runs only when a screen location is set, so the point gets that location's coordinates
         // rather than the fallbacks.
         if (fragment.locationSource != null) {
            val point = Location("")
            point.latitude = fragment.currentLatitude()
            point.longitude = fragment.currentLongitude()
            val callback = RoutedCallback(10, fragment, point)
            val current = fragment.binding
            if (current != null) {
               // The callback gets the binding directly, and is skipped if the view is gone.
               callback.invoke(current)
            }
         }
      }
   }
}
