/*
 * Publishes either battery state or GPS state on the inherited events flow, and kind fixes which
 * one when the receiver is built. register subscribes to battery-changed broadcasts for kind 0 and
 * to location-provider changes for any other kind. handleIntent checks the action for that same
 * kind. It then emits either a BatteryEvent with a percentage and a charging flag, or a Boolean
 * telling whether the GPS provider is enabled.
 */
package app.receiver

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.os.BatteryManager
import battery.BatteryEvent

// kind 0 watches the battery, any other value watches the location providers
class SystemStateReceiver(
    private val context: Context,
    private val kind: Int
) : FlowBroadcastReceiver() {

    override fun register() {

        when(kind) {

            0 -> {

                context.registerReceiver(
                    this,
                    IntentFilter(
                        Intent.ACTION_BATTERY_CHANGED
                    )
                )
            }

            else -> {

                context.registerReceiver(
                    this,
                    IntentFilter(
                        LocationManager.PROVIDERS_CHANGED_ACTION
                    )
                )
            }
        }
    }

    override fun handleIntent(
        context: Context,
        intent: Intent
    ) {

        when(kind) {

            0 -> {

                if(intent.action == Intent.ACTION_BATTERY_CHANGED) {

                    val status = intent.getIntExtra(
                        BatteryManager.EXTRA_STATUS,
                        -1
                    )

                    // A full battery counts as charging, so a plugged-in battery at 100% reports
                    // true.
                    val charging =
                        status == BatteryManager.BATTERY_STATUS_CHARGING ||
                                status == BatteryManager.BATTERY_STATUS_FULL

                    val level = intent.getIntExtra(
                        BatteryManager.EXTRA_LEVEL,
                        -1
                    )

                    val scale = intent.getIntExtra(
                        BatteryManager.EXTRA_SCALE,
                        -1
                    )

                    // The level is scaled to a 0–100 percentage; for example, level 45 with scale
                    // 50 gives 4500 / 50.0 = 90.
                    val percentage =
                        (level * 100 / scale.toFloat()).toInt()

                    val event = BatteryEvent(
                        percentage = percentage,
                        charging = charging
                    )

                    events.tryEmit(
                        event
                    )
                }
            }

            else -> {

                if(intent.action ==
                    LocationManager.PROVIDERS_CHANGED_ACTION
                ) {

                    // Because of the as? cast, a missing location service reads as disabled
                    // instead of throwing.
                    val locationManager =
                        context.getSystemService(
                            Context.LOCATION_SERVICE
                        ) as? LocationManager

                    // Only the GPS provider is queried, so a change in any other provider still
                    // emits, but the value reflects GPS alone.
                    val enabled =
                        locationManager?.isProviderEnabled(
                            LocationManager.GPS_PROVIDER
                        ) ?: false

                    events.tryEmit(
                        enabled
                    )
                }
            }
        }
    }
}
