package app.action

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.forms.scan.subformRefreshCoroutine

/**
 * Click listener shared by several screens: kind picks what a click does with fragment and
 * binding (each caller passes the pair its kind expects).
 *
 * 11: the draw-over-apps screen's button opens the system page where the user allows it.
 */
class ClickRouter(
    @JvmField val kind: Int,
    @JvmField val fragment: Any?,
    @JvmField val binding: Any?,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            11 -> {
                val host = binding as Fragment
                val context = host.requireContext()
                context.startActivity(
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
                )
            }
            12, 14, 16 -> routeAuthClick(kind, fragment, binding)
            // 2: the folios' button: the folios of the month shown are read again from the platform.
            2 -> {
                val host = fragment as app.folios.FoliosFragment
                val date = host.selectedDate?.let { java.time.LocalDateTime.ofInstant(it.toInstant(), java.time.ZoneId.systemDefault()) }
                    ?: java.time.LocalDateTime.now()
                val kind = host.arguments?.getInt("folio_type") ?: 0
                host.viewLifecycleOwner.lifecycleScope.launch {
                    host.applyDateFilterCoroutine(binding as databinding.FoliosViewBinding, date, kind)
                }
            }
            // 5: the rejected captures tab's refresh button: the recaptures not sent yet go up
            // again (the service) and the list is read from the platform.
            5 -> {
                val host = fragment as app.dispatch2.RejectFormsFragment
                (binding as app.binding.RejectFormsBinding).loadingView.visibility = View.VISIBLE
                host.context?.let {
                    app.compat.NotificationChannelUtils.startForegroundService(it,
                        Intent(it, com.solbeno.presentation.services.AppService::class.java).setAction("com.solbeno.Gather-upload-pending-rejected-photos"))
                }
                host.viewLifecycleOwner.lifecycleScope.launch { host.viewModel.refreshFlow.emit(true) }
            }
            // 9: a label row of the settings (fragment: its holder, binding: its item).
            9 -> app.settings.onSettingRowClick(fragment, binding)
            // 15: the evidence screen's camera button opens the camera over the list.
            15 -> {
                val host = binding as app.evidence.PhotographicEvidenceFragment
                host.viewLifecycleOwner.lifecycleScope.launch { app.evidence.CameraFragmentLoader(host).load() }
            }
            // 21 date, 22 choice from a list, 23 time: a picker row of the basic-controls field
            // (fragment: its control, binding: its holder).
            21, 22, 23 -> app.catalog.ui.onControlClick(kind, fragment as app.model3.BasicControl, binding as app.catalog.ui.ControlHolder)
            // 25: the catalog-item field's button reads the item's code with the scanner.
            25 -> (binding as app.ui.subform.SubFormFragment).formListener?.showModeFragment(1)
            // 13: the home screen's centre button: the map goes back to the device's last fix, as
            // when the map is attached (RoutedCallback 10; without a map or a fix nothing moves).
            13 -> {
                val host = fragment as app.main.MapTypeSelectorFragment
                host.locationSource?.let { app.dispatch2.RoutedCallback(10, host, it).invoke(binding) }
            }
            // 6: the capture screen's scan button starts the document scanner.
            6 -> {
                val host = binding as app.forms.scan.ScanFormFragment
                host.viewLifecycleOwner.lifecycleScope.launch { host.subformRefreshCoroutine() }
            }
            else -> throw IllegalStateException("ClickRouter kind $kind has no handler")
        }
    }
}
