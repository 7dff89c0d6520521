/*
 * Runs one of many small actions, chosen by id, as a function object that holds two operands
 * (first and second) and takes its call argument in value. Most ids insert an entity or a list
 * into a DAO's insert adapter on the given connection. Others run two configurators in turn on a
 * client config or HTTP builder, remove a posted runnable, complete a future from a deferred, or
 * drive activity-list UI: fitting the map camera to a cluster, starting a search in the selected
 * tab, restoring the selected tab, and opening an activity's detail. Ids 11 and 12 return their
 * call's result, and every other id returns Unit. Ids with no branch, such as 17, 18, anything
 * above 28 or a negative id, fall to the branch that renders device info.
 */
package app.crashreport

import android.os.Build
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.lifecycle.viewModelScope
import androidx.sqlite.SQLiteConnection
import app.activities.model.ActivityItem
import app.activities.model.AssignedActivityItem
import app.binding.ActivitiesListViewBinding
import app.binding.ActivitiesMapViewBinding
import app.binding.ActivitiesTabsBinding
import app.binding.AssignedActivitiesViewBinding
import app.binding.DeviceInfoViewBinding
import app.binding.SettingsViewBinding
import app.chat2.ChatDao
import app.client.ClientConfig
import app.clientdefaults.ClientDefaults
import app.data.entity.ChatEntity
import app.data.entity.MessageEntity
import app.data.entity.UserEntity
import app.deviceinfo.DeviceInfoFragment
import app.deviceinfo.model.DeviceInfo
import app.events.dao.EventDao
import app.forms3.ControlDao
import tellatra.FormDao
import tellatra.SubFormRepository as SubFormDao
import app.forms3.FormEntity
import app.lambdas.IndexedFunction
import app.logging.ErrorReporter
import app.map.ActivitiesMapFragment
import app.map.model.ActivityMarker
import app.model.controls.BasicControlsEntity
import tellatra.FormDao as PreloadedDataDao
import entities.SubFormEntityData as PreloadedValueEntity
import app.events.dao.eventAdapter
import app.settings.ConfirmClickListener
import app.settings.DismissClickListener
import app.settings.SettingsFragment
import app.tasks.IndexedRunnable
import app.ui.util.ViewUtils
import app.ui.util.FragmentHelper
import app.ui.util.ViewVisibility
import app.util.DateFormats
import app.watermark.WatermarkEntity
import watermark.WatermarkDao
import catalog2.CatalogStructureEntity
import catalog2.CatalogDSEntity as CatalogEntity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.maps.android.clustering.Cluster
import com.solbeno.presentation.MainActivity
import com.solbeno.presentation.ui.views.activities.ActivitiesContainer
import com.solbeno.presentation.ui.views.activities.ActivitiesListFragment
import activities.AssignedActivitiesFragment
import entities.PreloadedDataEntity
import app.data.entity.SubFormEntity
import entities.SubFormEntityData
import entities2.MetadataEntity
import catalog.db.CatalogDao as RowReader
import java.io.File
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.concurrent.CompletableFuture
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class ReportBlock(val id: Int, val first: Any?, val second: Any?) : (Any?) -> Any? {
  override fun invoke(value: Any?): Any? {
    // This default tag stays in effect in branches 25 and 26 when the selected tab position is
    // neither 0 nor 2, for example position 1.
    var tag = "PendingActivitiesView"
    when (id) {
      // In the adapter branches, value is the open connection and second is the data: an entity or
      // a collection of them.
      0 -> (first as AnalyticsFetcher).fetcher.insert(value as SQLiteConnection, second as MetadataEntity)
      1 -> (first as FormDao).subFormDataInsertAdapter.insert(value as SQLiteConnection, second as SubFormEntityData)
      2 -> (first as RowReader).structureInsertAdapter.insert(value as SQLiteConnection, second as CatalogStructureEntity)
      // Ids 3 and 8 use the same catalog adapter. 3 passes a whole list and 8 passes one entity.
      3 -> (first as RowReader).catalogInsertAdapter.insert(value as SQLiteConnection, second as ArrayList<*>)
      4 -> (first as ChatDao).userInsertAdapter.insert(value as SQLiteConnection, second as UserEntity)
      5 -> (first as ChatDao).chatInsertAdapter.insert(value as SQLiteConnection, second as ChatEntity)
      6 -> (first as ChatDao).userInsertAdapter.insert(value as SQLiteConnection, second as Iterable<UserEntity>)
      7 -> (first as ChatDao).messageInsertAdapter.insert(value as SQLiteConnection, second as MessageEntity)
      8 -> (first as RowReader).catalogInsertAdapter.insert(value as SQLiteConnection, second as CatalogEntity)
      9 -> {
        // The first callback runs before the ClientDefaults object, and both receive the same
        // config instance.
        val config = value as ClientConfig
        (first as (Any?) -> Any?).invoke(config)
        (second as ClientDefaults).invoke(config)
      }
      10 -> {
        (first as ((Any?) -> Any?)?)?.invoke(value)
        (second as (Any?) -> Any?).invoke(value)
      }
      // Only pending posts of that exact runnable instance are removed from the handler's queue.
      11 -> return (first as android.os.Handler).removeCallbacks(second as IndexedRunnable)
      // value carries the failure, or null when there is none, and the result of completeFrom is
      // passed back to the caller.
      12 -> return completeFrom(first as CompletableFuture<Any?>, second as Deferred<Any?>, value as Throwable?)
      13 -> (first as WatermarkDao).watermarkInsertAdapter.insert(value as SQLiteConnection, second as WatermarkEntity)
      14 -> (first as EventDao).eventAdapter.insert(value as SQLiteConnection, second as ArrayList<*>)
      15 -> (first as FormDao).formInsertAdapter.insert(value as SQLiteConnection, second as FormEntity)
      16 -> (first as ControlDao).controlInsertAdapter.insert(value as SQLiteConnection, second as BasicControlsEntity)
      19 -> (first as SubFormDao).rowHandler.insert(value as SQLiteConnection, second as SubFormEntity)
      20 -> {
        val dao = first as PreloadedDataDao
        val list = second as ArrayList<*>
        // The cast to a typed list is unchecked, so element types are checked only when the
        // adapter reads each element.
        dao.subFormDataInsertAdapter.insert(value as SQLiteConnection, list as ArrayList<SubFormEntityData>)
      }
      21 -> (first as PreloadedDataDao).subFormDataInsertAdapter.insert(value as SQLiteConnection, second as PreloadedValueEntity)
      22 -> {
        val dao = first as PreloadedDataDao
        val entity = second as PreloadedDataEntity
        dao.preloadedDataAdapter.insert(value as SQLiteConnection, entity)
      }
      23 -> {
        val builder = value as OkHttpClient.Builder
        (first as (Any?) -> Any?).invoke(builder)
        (second as IndexedFunction).invoke(builder)
      }
      24 -> {
        val binding = value as ActivitiesMapViewBinding
        val height = binding.root.height
        val panelHeight = binding.recyclerView.height
        // Padding is a tenth of the space left above the bottom panel
        val padding = ((height - (ViewUtils.dpToPx(15) + panelHeight)) * 0.1).toInt()
        val boundsBuilder = LatLngBounds.builder()
        val items = (first as Cluster<*>).items
        for (item in items) {
          // The bounds grow to include every marker position in the cluster, so the camera frames
          // all of them.
          boundsBuilder.include((item as ActivityMarker).position)
        }
        val update = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), padding)
        (second as ActivitiesMapFragment).googleMap?.animateCamera(update)
      }
      25 -> {
        val binding = value as ActivitiesTabsBinding
        val tabs = binding.tabs
        // getTabAt returns null for an out-of-range position, such as -1 with nothing selected,
        // and then nothing happens.
        val tab = tabs.getTabAt(tabs.selectedTabPosition)
        if (tab != null) {
          val container = first as ActivitiesContainer
          val position = tab.position
          // Position 0 maps to the assigned view, 2 to the complete view, and any other position
          // keeps the pending tag.
          if (position != 0) {
            if (position == 2) {
              tag = "CompleteActivitiesView"
            }
          } else {
            tag = "AssignedActivitiesView"
          }
          val fragment = FragmentHelper.findFragmentByTag(container, tag)
          if (fragment != null) {
            val query = second as String
            // Both fragment kinds hide the empty view, cancel any earlier search task, show
            // progress and launch the search on the view model's io dispatcher. Fragments of other
            // types, or with no binding, are left untouched.
            if (fragment is AssignedActivitiesFragment) {
              val viewBinding = fragment.binding
              if (viewBinding != null) {
                ViewVisibility.hide((viewBinding as AssignedActivitiesViewBinding).emptyView)
                fragment.searchTask?.cancel(null)
                fragment.showLoading(true)
                val viewModel = fragment.viewModel
                // Because the search is launched in viewModelScope, it is cancelled when the view
                // model is cleared.
                viewModel.viewModelScope.launch(viewModel.dispatchers.io) { viewModel.search(query) }
              }
            } else if (fragment is ActivitiesListFragment) {
              val viewBinding = fragment.binding
              if (viewBinding != null) {
                ViewVisibility.hide((viewBinding as ActivitiesListViewBinding).emptyView)
                fragment.searchTask?.cancel(null)
                // The binding is read again before the progress view is shown, and the update is
                // skipped if it has become null.
                val currentBinding = fragment.binding
                if (currentBinding != null) {
                  ViewVisibility.setShown((currentBinding as ActivitiesListViewBinding).progressView, true)
                }
                val viewModel = fragment.viewModel
                viewModel.viewModelScope.launch(viewModel.dispatchers.io) { viewModel.search(query) }
              }
            }
          }
        }
      }
      26 -> {
        val activity = value as MainActivity
        val savedPosition = activity.tabStates.get("ActivitiesTabsTabsState") as Int?
        val position = savedPosition ?: 0
        val binding = second as ActivitiesTabsBinding
        val tab = binding.tabs.getTabAt(position)
        if (tab != null) {
          binding.tabs.selectTab(tab)
          val container = first as ActivitiesContainer
          val handler = container.handler
          // All earlier callbacks and messages on the container's handler are dropped, so only the
          // runnable posted below stays pending.
          handler.removeCallbacksAndMessages(null)
          val tabPosition = tab.position
          if (tabPosition != 0) {
            if (tabPosition == 2) {
              tag = "CompleteActivitiesView"
            }
          } else {
            tag = "AssignedActivitiesView"
          }
          // A zero delay still queues the runnable, so it runs after the current message finishes
          // and not inline.
          handler.postDelayed(IndexedRunnable(24, container, tag), 0L)
        }
      }
      27 -> {
        val activity = value as MainActivity
        val fragment = first as AssignedActivitiesFragment
        val viewBinding = fragment.binding
        if (viewBinding != null) {
          // The list's scroll state is saved under the view's tag in the activity before
          // navigation. The save is skipped when the binding is gone.
          val layoutManager = (viewBinding as AssignedActivitiesViewBinding).activitiesList.layoutManager
          val state = layoutManager?.onSaveInstanceState()
          activity.listStates.put("AssignedActivitiesView", state)
        }
        val item = second as ActivityItem
        if (item is AssignedActivityItem) {
          // Only assigned items navigate. Their id and group are each converted by
          // IndexedFunction(11) and joined with a single comma. Other item types only save state
          // and collapse the search.
          val args = arrayOf<Any?>(item.id, item.group)
          activity.navigateTo(
            "ActivityDetailView",
            arguments = args.joinToString(",", transform = IndexedFunction(11) as (Any?) -> CharSequence)
          )
        }
        // If the parent is an ActivitiesContainer, its search view is collapsed after the click.
        if (fragment.parentFragment is ActivitiesContainer) {
          val parentFragment = fragment.parentFragment as ActivitiesContainer
          parentFragment.searchView?.onActionViewCollapsed()
        }
      }
      28 -> {
        val binding = value as SettingsViewBinding
        // The dialog is built from the binding root's context, and every text comes from the
        // fragment's string resources.
        val dialogBuilder = MaterialAlertDialogBuilder(binding.root.context)
        val fragment = first as SettingsFragment
        dialogBuilder.setTitle(fragment.getString(2132017793))
        dialogBuilder.setMessage(fragment.getString(2132017514))
        val negativeText = fragment.getString(2132017415)
        dialogBuilder.setNegativeButton(negativeText, DismissClickListener())
        val positiveText = fragment.getString(2132017408)
        // The negative button only dismisses. The positive listener gets the fragment and the
        // string passed in second.
        dialogBuilder.setPositiveButton(positiveText, ConfirmClickListener(fragment, second as String))
        dialogBuilder.create().show()
      }
      else -> {
        val binding = value as DeviceInfoViewBinding
        // Each entry is a styled label, a newline, the value and a newline. The last entry, the
        // version, has no trailing newline.
        val builder = SpannableStringBuilder()
        val fragment = second as DeviceInfoFragment
        val info = first as DeviceInfo

        val nameSpan = StyleSpan(1)
        // The start offset is taken before the label is appended, so the span covers exactly the
        // label text.
        val nameStart = builder.length
        builder.append(fragment.getString(2132017316))
        builder.setSpan(nameSpan, nameStart, builder.length, 17)
        builder.append("\n")
        builder.append(info.name)
        builder.append("\n")

        val modelSpan = StyleSpan(1)
        val modelStart = builder.length
        builder.append(fragment.getString(2132017318))
        builder.setSpan(modelSpan, modelStart, builder.length, 17)
        builder.append("\n")
        builder.append(info.model)
        builder.append("\n")

        val platformSpan = StyleSpan(1)
        val platformStart = builder.length
        builder.append(fragment.getString(2132017320))
        builder.setSpan(platformSpan, platformStart, builder.length, 17)
        builder.append("\n")
        builder.append(info.platform)
        builder.append("\n")

        val registeredSpan = StyleSpan(1)
        val registeredStart = builder.length
        builder.append(fragment.getString(2132017755))
        builder.setSpan(registeredSpan, registeredStart, builder.length, 17)
        builder.append("\n")
        val registered = info.registeredAt
        builder.append(registered)
        builder.append("\n")

        val installedSpan = StyleSpan(1)
        val installedStart = builder.length
        builder.append(fragment.getString(2132017809))
        builder.setSpan(installedSpan, installedStart, builder.length, 17)
        builder.append("\n")

        val activity = fragment.activity
        val fallback = "N/D"
        val appVersion = info.appVersion
        var installedText: String?
        if (activity != null) {
          installedText = try {
            val sourceDir = activity.packageManager.getApplicationInfo(activity.packageName, 0).sourceDir
            // The APK's modification time is taken as the install time
            val installedAt = LocalDateTime.ofInstant(
              Instant.ofEpochMilli(File(sourceDir).lastModified()),
              ZoneId.systemDefault()
            )
            val registeredAt = DateFormats.parse(registered)
            val currentVersion = org.slf4j.helpers.j.i(activity)
            // A new install is recorded only when the APK is newer than the registration time and
            // the processed version strings differ. The install time is shown in that case, or
            // when updatedAt is non-blank, and otherwise "N/D".
            if (installedAt > registeredAt && org.slf4j.helpers.j.g(currentVersion) != org.slf4j.helpers.j.g(appVersion)) {
              val viewModel = fragment.viewModel
              val versionName = org.slf4j.helpers.j.i(activity)
              // longVersionCode exists from API 28. Older releases widen the int versionCode, and
              // a missing value is saved as 0.
              val versionCode: Long? = if (Build.VERSION.SDK_INT >= 28) {
                activity.packageManager.getPackageInfo(activity.packageName, 0)?.longVersionCode
              } else {
                activity.packageManager.getPackageInfo(activity.packageName, 0)?.versionCode?.toLong()
              }
              viewModel.saveAppUpdate(installedAt, versionName, versionCode ?: 0L)
              DateFormats.format(installedAt)
            } else if (!info.updatedAt.isBlank()) {
              DateFormats.format(installedAt)
            } else {
              "N/D"
            }
          } catch (e: Exception) {
            // Any failure, such as a missing package or an unparsable registration date, is
            // reported and shown as "N/D".
            ErrorReporter.report(e)
            "N/D"
          }
        } else {
          // Without an activity the fallback is shown.
          installedText = fallback
        }
        // A blank result is also shown as "N/D", so the line never shows an empty value.
        if (installedText != null && installedText.isBlank()) {
          installedText = "N/D"
        }
        builder.append(installedText)
        builder.append("\n")

        val versionSpan = StyleSpan(1)
        val versionStart = builder.length
        builder.append(fragment.getString(2132017208))
        builder.setSpan(versionSpan, versionStart, builder.length, 17)
        builder.append("\n")
        // A blank app version is shown with the same "N/D" fallback.
        builder.append(if (!appVersion.isBlank()) appVersion else fallback)
        // SPANNABLE keeps the label spans attached to the text in the view.
        binding.infoText.setText(builder, TextView.BufferType.SPANNABLE)

        val status = info.status
        // Statuses 0 and 1 share one string, 2 uses another, and any other value, including
        // negatives, uses a third.
        val statusRes = if (status == 0 || status == 1) 2132017463 else if (status != 2) 2132017386 else 2132017509
        binding.statusText.setText(statusRes)
      }
    }
    // Every branch except 11 and 12 reaches this point and returns Unit.
    return Unit
  }
}
