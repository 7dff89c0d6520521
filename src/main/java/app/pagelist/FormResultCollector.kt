/*
 * Handles values emitted to the search fragment in one of two modes chosen by kind. Kind 0 reads
 * each value as a FormStatus and opens the matching step dialog, or the update prompt. Any other
 * kind reads a Boolean save result. On true it starts AppService with the capture id, refreshes
 * the parent when parentId is positive, and navigates back. On false it shows a retry message and
 * stays on the screen.
 */
package app.pagelist

import app.ui.util.FragmentHelper
import app.logging.Logger
import app.support.ThrowableUtils
import com.solbeno.domain.models.forms.FormStatus
import com.solbeno.presentation.R
import com.solbeno.presentation.services.AppService
import android.content.Context
import android.content.Intent
import android.os.Build
import kotlinx.coroutines.flow.FlowCollector

class FormResultCollector(
  private val fragment: SearchFragment,
  private val kind: Int,
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    when(kind) {
 0 -> {

        // A kind-0 collector that receives anything other than a FormStatus throws
        // ClassCastException here.
        val status = value as FormStatus

        if (status == FormStatus.COMPLETE || status == FormStatus.MANDATORY_COMPLETE) {
          fragment.showStepDialog(0)
        } else if (status == FormStatus.NEEDS_UPDATE) {
          fragment.showDialog(
            3,
            R.string.upte_wthe_form_title_dialog_prompt,
            R.string.upte_wthe_form_description_dialog_prompt,
            R.string.continue_dialog_prompt
          )
        } else if (status == FormStatus.UnCapturedData) {
          fragment.showStepDialog(1)
        } else {
          fragment.showStepDialog(3)
        }

      }
      else -> {

        val saved = value as Boolean

        if (saved) {
          fragment.getArgs()?.let { args ->
            try {
              val ctx: Context? = fragment.context
              // No service is started without a context or once the fragment's state is saved.
              if (ctx != null && !fragment.isStateSaved) {
                val svc = Intent(ctx, AppService::class.java).apply {
                  action = "com.solbeno.Gather-sent-form-data-by-capture-id"
                  putExtra("form_capture_id", args.captureId)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                  ctx.startForegroundService(svc)
                } else {
                  ctx.startService(svc)
                }
              }
            } catch (e: Exception) {
              Logger.log(e)
            }

            if (args.parentId > 0L)
              FragmentHelper.refreshParent(fragment)

          }
          // This runs on every successful save, even when getArgs() returns null.
          fragment.navigateBack()
        } else {
          ThrowableUtils.showMessage(fragment, "No se pudo guardar, por favor intente de nuevo")
        }


      }
    }
  }
}
