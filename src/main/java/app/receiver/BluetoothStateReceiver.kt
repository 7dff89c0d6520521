/*
 * Publishes whether Bluetooth is on as Boolean events on the inherited events flow. register
 * subscribes to adapter state broadcasts and at once emits the current state, treating a missing
 * adapter as off. Each later broadcast emits true only for STATE_ON, so the turning-on and
 * turning-off states both read as false.
 */
package app.receiver

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

class BluetoothStateReceiver(
    private val context: Context
) : FlowBroadcastReceiver() {

    private val bluetoothManager =
        context.getSystemService(
            Context.BLUETOOTH_SERVICE
        ) as BluetoothManager

    override fun register() {

        context.registerReceiver(
            this,
            IntentFilter(
                BluetoothAdapter.ACTION_STATE_CHANGED
            )
        )

        // Publish the current state right away
        events.tryEmit(
            bluetoothManager.adapter?.isEnabled ?: false
        )
    }

    override fun handleIntent(
        context: Context,
        intent: Intent
    ) {

        if(intent.action ==
            BluetoothAdapter.ACTION_STATE_CHANGED
        ) {

            // A missing extra defaults to ERROR, which is not STATE_ON and so emits false.
            val state = intent.getIntExtra(
                BluetoothAdapter.EXTRA_STATE,
                BluetoothAdapter.ERROR
            )

            val enabled =
                state == BluetoothAdapter.STATE_ON

            events.tryEmit(
                enabled
            )
        }
    }
}
