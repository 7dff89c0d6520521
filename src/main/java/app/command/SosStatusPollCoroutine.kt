package app.command

import app.main.ActionInvoker
import app.solbeno.util.getBooleanSetting
import app.solbeno.util.getIntSetting
import app.ui.util.FragmentHelper
import kotlinx.coroutines.withContext
import settings.SettingKey

suspend fun SosViewModel.sosStatusPollCoroutine(
        activeAction: ActionInvoker
    ) {
        // A missing or unparsable setting falls back to an interval of 3.
        val getStatusInterval = getIntSetting(SettingKey.Sos)?.toLongOrNull() ?: 3L
        val status = getBooleanSetting(SettingKey.Sos, 0)
        // An interval of 1 sends the SOS right away, before waiting
        if (getStatusInterval == 1L) {
            sendSosCommand()
            withContext(dispatcher.main) {
                activeAction.invoke()
            }
            return
        }
        // The command is sent here only if the debounce returns true. An interval of 1 never
        // reaches this point.
        if (
            FragmentHelper.awaitDebounce(getStatusInterval) == true
        ) {
            sendSosCommand()
            // The action runs on the main dispatcher, and only when the setting reads 1.
            if (status == 1) {
                withContext(dispatcher.main) {
                    activeAction.invoke()
                }
            }

        }
    }
