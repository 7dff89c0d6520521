/*
 * Tracks the device's connection as a ConnectivityManager callback and publishes it as
 * ConnectionInfo on a shared flow. Each callback launches launchStateUpdate in the given scope.
 * That update compares stored mobile-data and WiFi flags with the live settings and sends a
 * command when they differ, then classifies the active network and writes networkType and
 * networkName before emitting. onCapabilitiesChanged and onLost also write and emit directly, so
 * the callback thread and the launched coroutines both write the two shared fields.
 */
package network

import app.commands.CommandSender
import app.connection.ConnectionInfo
import app.connection.NetworkType
import app.media.ApiClient
import app.media.AppContextHolder
import app.support.ContextPrefs
import app.support.PermissionUtils

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.provider.Settings
import android.telephony.TelephonyManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

@Suppress("MissingPermission")
class NetworkStateMonitor(
    val context: Context,
    private val telephonyManager: TelephonyManager,
    val connectivityManager: ConnectivityManager,
    private val wifiManager: WifiManager,
    private val scope: CoroutineScope,
    private val settingsStore: ApiClient,
    private val commandSender: CommandSender,

) : ConnectivityManager.NetworkCallback(),
    CaptureState {

    /**
     * With replay = 1, a new collector receives the latest ConnectionInfo at once. tryEmit never
     * suspends, so an emission can be dropped while the single slot is full and a collector lags.
     */
    override val events = MutableSharedFlow<ConnectionInfo>(replay = 1)
    var networkName: String = "N/D"
    override var networkType: NetworkType = NetworkType.NOT_AVAILABLE

    companion object {
        /**
         * Maps TelephonyManager data network codes to NetworkType. For example, NETWORK_TYPE_HSPAP
         * gives H_PLUS, and any unlisted code, including NETWORK_TYPE_UNKNOWN, gives
         * NOT_AVAILABLE.
         */
        fun mapNetworkType(type: Int): NetworkType = when (type) {
            TelephonyManager.NETWORK_TYPE_GPRS -> NetworkType.GPRS
            TelephonyManager.NETWORK_TYPE_EDGE -> NetworkType.EDGE
            TelephonyManager.NETWORK_TYPE_UMTS,
            TelephonyManager.NETWORK_TYPE_EVDO_0,
            TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_B,
            TelephonyManager.NETWORK_TYPE_EHRPD -> NetworkType.TRES_G
            TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT,
            TelephonyManager.NETWORK_TYPE_IDEN -> NetworkType.DOS_G
            TelephonyManager.NETWORK_TYPE_HSDPA,
            TelephonyManager.NETWORK_TYPE_HSUPA -> NetworkType.H
            TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_HSPAP -> NetworkType.H_PLUS
            TelephonyManager.NETWORK_TYPE_LTE -> NetworkType.LTE
            TelephonyManager.NETWORK_TYPE_NR -> NetworkType.CINCO_G
            else -> NetworkType.NOT_AVAILABLE
        }
    }

    fun launchStateUpdate() {
        scope.launch {
            // Any failure here yields false, including a settingsStore that is not an
            // AppContextHolder.
            val mobileDataEnabled = try {
                ContextPrefs.prefs((settingsStore as AppContextHolder).context)
                    .getBoolean("mobil_data_enabled", false)
            } catch (e: Exception) {
                false
            }
            val wifiEnabled = try {
                ContextPrefs.prefs((settingsStore as AppContextHolder).context)
                    .getBoolean("wifi_enabled", false)
            } catch (e: Exception) {
                false
            }

            // The default of 1 means that a missing "mobile_data" setting counts as enabled.
            val dataCurrentState = context != null &&
                Settings.Global.getInt(context.contentResolver, "mobile_data", 1) == 1

            // The command is sent only on a mismatch. For example, a stored false with a live true
            // sends "DC" with true.
            if (mobileDataEnabled != dataCurrentState)
                commandSender.sendCommand("DC", dataCurrentState)

            val wifiCurrentState = context != null &&
                (context.getSystemService(Context.WIFI_SERVICE) as WifiManager).isWifiEnabled

            if (wifiEnabled != wifiCurrentState)
                commandSender.sendCommand("WIFISTATUS", wifiCurrentState)

            // This check only distinguishes WiFi from cellular, and every cellular network is
            // labelled LTE here.
            val type = connectivityManager.activeNetwork?.let { network ->
                connectivityManager.getNetworkCapabilities(network)?.let {
                    if (it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                        NetworkType.WIFI
                    else if (it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                        NetworkType.LTE
                    else
                        NetworkType.NOT_AVAILABLE
                } ?: NetworkType.NOT_AVAILABLE
            } ?: NetworkType.NOT_AVAILABLE

            val name = if (type == NetworkType.WIFI) {
                networkType = type
                wifiManager.connectionInfo?.ssid ?: "N/D"
            } else {
                // Every non-WiFi result, including NOT_AVAILABLE, takes this branch, so
                // networkType comes from telephony rather than from type. Without READ_PHONE_STATE
                // it falls back to the generic DATA.
                networkType =
                    if (PermissionUtils.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                        mapNetworkType(telephonyManager.dataNetworkType)
                    } else {
                        NetworkType.DATA
                    }

                // This local shadows the property. A null or blank operator name becomes "N/D".
                val networkName = telephonyManager.networkOperatorName ?: "N/D"
                if (!networkName.isBlank())
                    networkName else "N/D"
            }
            networkName = name
            events.tryEmit(ConnectionInfo(networkType, name))
        }

    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        launchStateUpdate()
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities,
    ) {
        super.onCapabilitiesChanged(network, networkCapabilities)

        // Unlike launchStateUpdate, this classification also recognizes Bluetooth and refines
        // cellular through mapNetworkType.
        val type = if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
            NetworkType.WIFI
        else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
            if (PermissionUtils.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
                mapNetworkType(telephonyManager.dataNetworkType)
            } else {
                NetworkType.DATA
            }
        else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))
            NetworkType.BLUETOOTH
        else
            NetworkType.NOT_AVAILABLE

        val name = if (type == NetworkType.WIFI) {
            wifiManager.connectionInfo?.ssid ?: "N/D"
        } else telephonyManager.networkOperatorName?.let { if (!it.isBlank()) it else "N/D" } ?: "N/D"

        // The launched update runs later and may overwrite these fields and emit its own event,
        // either before or after the emit below.
        networkName = name
        networkType = type
        launchStateUpdate()

        if (type != NetworkType.NOT_AVAILABLE) {
            // A non-WiFi type returns early while the WiFi radio is on. For example, LTE with WiFi
            // enabled sends no "CC" and also skips the emit at the end.
            if (type != NetworkType.WIFI && wifiManager.isWifiEnabled)
                return
            scope.launch {
                // networkName is read when the coroutine runs, so a concurrent state update may
                // already have replaced it.
                commandSender.sendCommand("CC", type.VALUE, networkName)
            }
        }

        events.tryEmit(ConnectionInfo(type, networkName))
    }

    override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
        super.onLinkPropertiesChanged(network, linkProperties)
        launchStateUpdate()
    }

    override fun onLosing(network: Network, maxMsToLive: Int) {
        super.onLosing(network, maxMsToLive)
        launchStateUpdate()
    }

    /**
     * The update is launched before the reset, so it can later overwrite NOT_AVAILABLE with
     * whatever network is still active.
     */
    override fun onLost(network: Network) {
        super.onLost(network)
        launchStateUpdate()
        networkType = NetworkType.NOT_AVAILABLE
        networkName = "N/D"

        events.tryEmit(ConnectionInfo(networkType, networkName))

    }

    override fun onUnavailable() {
        super.onUnavailable()
        launchStateUpdate()
    }
}
