/*
 * Sends the flag with the COMPUBI command over the socket, then saves it under COMPUBI_ENABLED.
 */
package app.command

import app.media.AppPrefKey

suspend fun SosViewModel.compubiCommandCoroutine(
        lat: Boolean
    ) {
        val gateway = "COMPUBI"
        socketService.sendCommand(gateway, lat)
        appPreferences.put(AppPrefKey.COMPUBI_ENABLED, lat)
    }
