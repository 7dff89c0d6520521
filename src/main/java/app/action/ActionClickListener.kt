/*
 * Routes one View click to one of many behaviours, chosen by the integer action code fixed at
 * construction, with target holding the object that behaviour works on. Each branch of the when
 * casts target to the type its code expects, so a listener built with a mismatched pair throws
 * ClassCastException on its first click. The branches clear and unmask text fields, drop focus and
 * hide the keyboard, navigate back, show error and confirmation dialogs, launch background work in
 * view-model or view lifecycle scopes, and check battery optimisation. Any code without its own
 * branch falls to the else case.
 */
package app.action

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.BaseBundle
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.text.SpannableString
import android.text.method.PasswordTransformationMethod
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.amplifyframework.devmenu.DevMenuFileIssueFragment
import com.amplifyframework.devmenu.DevMenuLogsFragment
import com.google.android.material.datepicker.l_2
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.binding.ContainerBinding
import app.binding.FragmentBinding
import app.binding.ItemBinding
import app.binding.ScrollBinding
import app.binding.ScrollContentBinding
import app.binding.SettingsBinding
import app.forms.FormsAction
import app.forms.InfoFragment
import app.folios.FoliosFragment
import app.dispatch2.FormsContainerFragment
import app.dispatch2.SubFormsFragment
import app.dispatch2.DialogConfirmAction
import app.forms.scan.SubformPickerFragment
import app.ui.holder.SwitchItemHolder
import app.ui.util.ViewUtils
import ui.authorization.AuthorizationFragment
import app.pagelist.SearchFragment
import app.forgotpassword.CheckEmailFragment
import app.forgotpassword.EmailStepFragment
import app.sharing.DisableSharingLocationFragment
import app.evidence.PhotographicEvidenceFragment
import app.util3.AppUtils
import app.reauth.ReAuthFragment
import app.settings.SettingsFragment
import app.picker.ScanFragment
import app.picker.launchScan
import app.auth.helpers.BaseBindingFragment
import app.barcode.SubFormFragment
import app.subform.TimeBottomSheetDialog
import subform.SubFormMultiCodesFragment
import app.context.ContextUtils
import app.strings.StringUtils
import app.text.TextFormatter
import Bd.NavigationRequest
import app.dialog.DialogHelper
import app.dialog.model.DialogAction
import app.dialog.model.DialogConfig
import app.textfield.ClearHandler
import app.textfield.ClearTextDelegate
import app.textfield.PasswordToggleHolder

/**
 * The listener keeps no state beyond target and action, so the same instance gives the same
 * behaviour on every click.
 */
class ActionClickListener(val target: Any, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            22 -> {
                // The field's text is cleared in place rather than replaced, then the delegate
                // redraws its icon; a delegate whose edit text is null ignores the click.
                val delegate = target as ClearTextDelegate
                val editText = delegate.editText
                if (editText != null) {
                    editText.text?.clear()
                    delegate.refreshIconState()
                }
                return
            }
            23 -> {
                (target as ClearHandler).onIconClick()
                return
            }
            24 -> {
                val host = target as PasswordToggleHolder
                val editText = host.editText
                if (editText != null) {
                    // The caret position is read before the transformation method is swapped,
                    // because swapping it can move the caret; it is restored afterwards only when
                    // selectionEnd is not negative, since -1 means no selection.
                    val cursorPosition = editText.selectionEnd
                    // Text counts as hidden only when the current method is a
                    // PasswordTransformationMethod; null or any other method is treated as shown,
                    // so the click masks it.
                    val isHidden = host.editText?.transformationMethod is PasswordTransformationMethod
                    if (isHidden) {
                        editText.transformationMethod = null
                    } else {
                        editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    if (cursorPosition >= 0) {
                        editText.setSelection(cursorPosition)
                    }
                    host.refreshIconState()
                }
                return
            }
            // popBackStack only schedules the pop, unlike the immediate pop used by action 6.
            17 ->  {
                (target as SettingsFragment).parentFragmentManager.popBackStack()
                return
            }
            11 -> {
                val fragment = target as ReAuthFragment
                // A null binding, as after the view is destroyed, makes the click a no-op.
                val binding = fragment.binding as FragmentBinding?
                if (binding != null) {
                    // The typed email is put into the template through format and then found again
                    // with indexOf, so that only the email part is styled.
                    val s: String = TextFormatter.textOf(binding.emailInput)
                    val message: CharSequence = SpannableString(
                        java.lang.String.format(fragment.getString(app.recipe.R.string.password_reset_confirm_email_sent), s)
                    ).apply {
                        // indexOf returns the first match. For example, an 11-character email
                        // found at index 20 gives the range 20 to 31, which is enlarged 1.3 times
                        // and made bold.
                        val startIndex: Int = indexOf(s)
                        val endIndex: Int = startIndex + s.length
                        setSpan(RelativeSizeSpan(1.3f), startIndex, endIndex, 33)
                        setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, 33)
                    }
                    // The styled message is shown through the error dialog helper, with an ok
                    // button.
                    BaseBindingFragment.showErrorDialog(
                        fragment,
                        2132017822,
                        message,
                        -1,
                        positiveText = app.recipe.R.string.ok
                    )
                }
                return
            }

            14 -> {
                val fragment = target as EmailStepFragment
                val binding = fragment.binding
                if (binding != null) {
                    // This builds the same message as action 11, from the email field of the
                    // forgot-password step one; its button is the one the fragment handles.
                    val s: String = TextFormatter.textOf(binding.emailInput)
                    val message: CharSequence = SpannableString(
                        java.lang.String.format(
                            fragment.getString(app.recipe.R.string.password_reset_confirm_email_sent),
                            s)
                    ).apply {
                        val startIndex: Int = indexOf(s)
                        val endIndex: Int = startIndex + s.length
                        setSpan(RelativeSizeSpan(1.3f), startIndex, endIndex, 33)
                        setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, 33)
                    }
                    // Unlike action 11, the positive button here reads submit.
                    BaseBindingFragment.showErrorDialog(
                        fragment,
                        2132017822,
                        message,
                        -1,
                        positiveText = app.recipe.R.string.submit
                    )
                }
                return
            }

            15 -> {
                val fragment = target as CheckEmailFragment
                val arguments: BaseBundle? = fragment.arguments
                // The email comes only from the fragment arguments under email_key; when there are
                // no arguments or no such key, nothing is resent.
                val email = arguments?.getString("email_key")
                if (email != null) {
                    val viewModel = fragment.viewModel
                    // The resend runs on the view model's io dispatcher in viewModelScope, so it
                    // continues after the click until the view model is cleared.
                    viewModel.viewModelScope.launch(viewModel.dispatchers.io) {
                        viewModel.resendEmail(email)
                    }
                }
                return
            }

            16 ->{
                // Actions 16, 18, 19 and 10 follow one pattern over different binding types: clear
                // focus under the given root view, then hide the soft keyboard using the clicked
                // view.
                ViewUtils.clearAllFocus((target as ScrollBinding).root)
                ContextUtils.hideKeyboard(view)
                return
            }
            18 -> {
                ViewUtils.clearAllFocus((target as ScrollContentBinding).root)
                ContextUtils.hideKeyboard(view)
                return
            }
            19 -> {
                ViewUtils.clearAllFocus((target as ContainerBinding).container)
                ContextUtils.hideKeyboard(view)
                return
            }
            13 -> {
                (target as PhotographicEvidenceFragment).navigateBack()
                return
            }
            9 -> {
                (target as SearchFragment).navigateBack()
                return
            }
            12 -> {
                (target as DisableSharingLocationFragment).navigate(NavigationRequest(22))
                return
            }
            10 -> {
                ViewUtils.clearAllFocus((target as FragmentBinding).root)
                ContextUtils.hideKeyboard(view)
                return
            }
            28 -> {
                (target as l_2).N()
                throw NullPointerException()
            }
            3 -> {
                (target as FormsContainerFragment).navigateBack()
                return
            }
            2 -> {
                (target as FoliosFragment).navigateBack()
                return
            }
            1 -> {
                (target as FormsAction).invoke()
                return
            }
            0 -> {
                // The status bar is changed first, while the fragment is still attached, because
                // popBackStack only schedules the pop.
                val fragment = target as CameraFragment
                AppUtils.setLightStatusBar(fragment)
                fragment.parentFragmentManager.popBackStack()
                return
            }
            20 -> {
                val fragment = target as ScanFragment
                // launchScan runs in the view lifecycle scope, so it is cancelled if the
                // fragment's view is destroyed before it finishes.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.launchScan()
                }
                return
            }
            26 -> {
                // The method is looked up by name with no parameters, and isAccessible is set so
                // that the call works whatever its visibility. If no such method exists,
                // getDeclaredMethod throws NoSuchMethodException.
                DevMenuFileIssueFragment::class.java.getDeclaredMethod("fileIssue").apply { isAccessible = true }.invoke(target as DevMenuFileIssueFragment)
                return
            }
            27 ->  {
                (target as DevMenuLogsFragment).requireActivity().openContextMenu(view)
                return
            }

            6 -> {
                (target as InfoFragment).parentFragmentManager.popBackStackImmediate()
                return
            }
            7 -> {
                val holder = target as SwitchItemHolder
                // The flag starts true, so a missing context or system service counts as
                // unrestricted and no settings screen opens.
                var isBatteryOptimizationDisabled = true
                val context = holder.itemView.context
                if (context != null) {
                    val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
                    if (powerManager != null) {
                        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                        if (activityManager != null) {
                            // Below Android 9 only the optimisation whitelist matters. From
                            // Android 9 on, an app that is whitelisted but background-restricted
                            // still counts as restricted and is sent to settings.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                                // For Android < 9, just check battery optimization whitelist
                                isBatteryOptimizationDisabled =
                                    powerManager.isIgnoringBatteryOptimizations(context.packageName)
                            } else {
                                // For Android 9+, also check background restriction
                                isBatteryOptimizationDisabled = !activityManager.isBackgroundRestricted &&
                                        powerManager.isIgnoringBatteryOptimizations(context.packageName)
                            }
                        }
                    }
                }
                if (!isBatteryOptimizationDisabled) {
                    val listener = holder.listener
                    if (listener != null) {
                        // The holder's listener is cast to SettingsFragment, and that fragment's
                        // binding supplies the context that starts the battery optimisation
                        // settings screen.
                        val binding = (listener as SettingsFragment).binding
                        if (binding != null) {
                            val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                            (binding as SettingsBinding).root.context.startActivity(intent)
                        }
                    }
                }
                return
            }

            4 -> {
                val fragment = target as SubFormsFragment
                val binding = fragment.binding
                if (binding != null) {
                    // DialogConfirmAction is built from the fragment and its binding and becomes
                    // the callback of the dialog's single delete button; no dialog opens while the
                    // binding is null.
                    val action = DialogConfirmAction(fragment, binding as ItemBinding, null)
                    DialogHelper.show(
                        fragment,
                        DialogConfig(
                            2132017825,
                            2132017513,
                            false,
                            true,
                            listOf(DialogAction(app.recipe.R.string.delete, callback = action)),
                            1
                        )
                    )
                }
                return
            }
            5 -> {
                (target as SubformPickerFragment).navigateBack()
                return
            }

            8 -> {
                (target as AuthorizationFragment).callback?.onSelected(view.id)
                return
            }
            21 -> {
                // The keyboard is hidden and focus is moved to the clicked view, taking it from
                // any text field, before the form switches to mode 1.
                ContextUtils.hideKeyboard(view)
                view.requestFocus()
                (target as SubFormFragment).formListener?.showModeFragment(1)
                return
            }
           25 -> {
               val dialog = target as TimeBottomSheetDialog
               val selectedDate = dialog.selectedDate
               if (selectedDate != null) {
                   // The selected date is converted to a Long. Hours and minutes come from the
                   // dialog's calendar and are padded to two digits, so 9 hours and 5 minutes
                   // become 09:05.
                   val dateEntered = selectedDate.toLong()
                   val calendar = dialog.calendar
                   val hours: String = StringUtils.twoDigits(calendar[Calendar.HOUR_OF_DAY])
                   val minutes: String = StringUtils.twoDigits(calendar[Calendar.MINUTE])
                   val itemsFragment = dialog.itemsFragment
                   if (itemsFragment != null) {
                       val timeEntered = "${hours}:${minutes}"
                       // The time is saved only while the items fragment's child manager still
                       // holds a TimeBottomSheetDialog under that tag; saveTime runs on
                       // Dispatchers.IO in that fragment's view lifecycle scope.
                       if (itemsFragment.childFragmentManager.findFragmentByTag("TimeBottomSheetDialog") is TimeBottomSheetDialog) {
                           itemsFragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                               itemsFragment.saveTime(dateEntered, timeEntered)
                           }
                       }
                   }
                   // The dialog closes whenever a date was selected, whether or not the save was
                   // launched; without a date the click is ignored and the dialog stays open.
                   dialog.dismiss()
               }
               return
            }

            else -> {
                // Every code without its own branch, negative ones included, ends here and needs
                // target to be a SubFormMultiCodesFragment; the form switches to mode 3.
                ContextUtils.hideKeyboard(view)
                (target as SubFormMultiCodesFragment).formListener?.showModeFragment(3)
                return
            }
        }
    }
}
