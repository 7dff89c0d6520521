/*
 * Shows a bottom-sheet alert whose title, message and actions come from a DialogConfig stored in
 * the arguments under "dialog-struct". initViews sets up the layout and renders it.
 * bindClickListeners reads the same config to set cancelability and the optional self-closing
 * timer. updateDialogViewsDelayed swaps in a new config and renders again. Every render rereads
 * the arguments, so the bundle alone decides what is shown.
 */
package app.forms2

import android.animation.LayoutTransition
import android.os.Bundle
import app.R
import app.binding.BottomAlertDialogBinding
import app.dialog.DialogConfig
import app.sheet.DialogItem
import app.ui.util.awaitDialogDismissed
import app.ui.util.delayThenAwaitDialog
import app.util.BundleUtil
import kotlinx.coroutines.delay

class AlertDialogFragment : BaseBindingFragment<BottomAlertDialogBinding>() {
  override fun getTheme(): Int = R.style.BottomSheetDialogTheme
  override fun getBindingInflater() = BottomAlertDialogInflater
  override fun initViews() {
    binding?.let {
      it.layout.layoutTransition = LayoutTransition().apply {
        // Keeps layout changes inside this view from animating its parent views.
        setAnimateParentHierarchy(false)
      }
      binding?.let { current -> renderDialog(current) }
    }
  }

  override suspend fun bindClickListeners() {
    // Without a stored config there is no dialog type to show, so this throws instead of showing
    // an empty sheet.
    val dialogConfig = arguments?.let { BundleUtil.getParcelableCompat(it, "dialog-struct", DialogConfig::class.java) } ?: throw NullPointerException(
      "You must first specify the Dialog type [ Success, Error, Info, Warning]"
    )

    this.isCancelable = dialogConfig.cancellable
    // With delay set, the dialog closes itself once it has shown for 1.6 s.
    if (dialogConfig.delay) {
      delayThenAwaitDialog(500L)
      delay(1600L)
      awaitDialogDismissed()
    }
  }

  /**
   * Replaces the dialog-struct arguments and shows them in the views
   */
  fun updateDialogViewsDelayed(type: Int, titleRes: Int, messageId: Int, features: List<DialogItem>) {
    // Keeps delay and cancellable from the stored config and replaces everything else; if no
    // config is stored, nothing changes.
    val currentConfig = arguments?.let { BundleUtil.getParcelableCompat(it, "dialog-struct", DialogConfig::class.java) }
    currentConfig?.let { config ->
      val newConfig = DialogConfig(titleRes, messageId, config.delay, config.cancellable, features, type)
      // The new bundle replaces the arguments whole, so any other keys in the old bundle are
      // dropped.
      Bundle().apply {
        putParcelable("dialog-struct", newConfig)
      }.also { bundle -> arguments = bundle }

      binding?.let { current -> renderDialog(current) }
    }
  }

  /**
   * Shows the dialog-struct arguments in the views
   */
  private fun renderDialog(binding: BottomAlertDialogBinding) {
    val config = arguments?.let { BundleUtil.getParcelableCompat(it, "dialog-struct", DialogConfig::class.java) } ?: return
    binding.title.setText(config.title)
    // A message that is an Int is taken as a string resource id; any other value is shown through
    // toString.
    config.message?.let { if (it is Int) binding.message.setText(it) else binding.message.text = it.toString() }
    renderActions(binding, config)
  }

  /** Closes the dialog. */
  override fun dismissDialog() = dismiss()

  fun close() = dismiss()

  companion object {
    /** A dialog titled [actionText] with one action of that text, reported to [callback]. */
    @JvmStatic
    fun newInstance(actionText: Int, callback: DialogCallbacks? = null): AlertDialogFragment = AlertDialogFragment().apply {
      arguments = Bundle().apply {
        putParcelable("dialog-struct", DialogConfig(actionText, null, actions = listOf(app.dialog.model.DialogAction(actionText, callback = callback)), type = 1))
      }
    }
  }
}
