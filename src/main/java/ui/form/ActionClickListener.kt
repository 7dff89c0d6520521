/*
 * Handles clicks for three screens, picking the branch by mode and casting the untyped f, pin and
 * user to the types that branch needs. Mode 0 gates photo submission on PhotoCaptureFragment, mode
 * 1 forwards a sub-form name to a SettingsAdapter selection, and any other mode sends a chat
 * message. If the mode and arguments don't match, the first cast throws ClassCastException.
 */
package ui.form

import android.view.View
import android.widget.TextView
import app.binding.ChatInputBinding
import app.binding.RejectBinding
import app.chats.ui.ChatDetailFragment
import com.solbeno.presentation.MainActivity
import com.solbeno.presentation.R
import feedback.ErrorLogger
import app.forms.model.CapturedSubFormUi
import settingsui.SettingsAdapter
import strings.StringUtils
import ui.forms.SubFormViewHolder

class ActionClickListener(
    private val f: Any,
    private val pin: Any,
    private val user: Any,
    private val mode: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                val str = pin as String
                val format = (f as RejectBinding)
                    .area
                    .plainText

                // A blank pin needs exactly one photo and a non-blank pin needs exactly two. For
                // example, pin "" with two items in the list falls through to the error dialog
                // tagged 3.
                if (StringUtils.isBlank(str)) {
                    if ((user as PhotoCaptureFragment).items.size == 1) {
                        user.submitPhoto(str, format)
                    } else {
                        PhotoCaptureFragment.showDialog(user, 3, R.string.sstr_date_picker_submit_error, R.string.sstr_reason_min_length)
                    }
                } else {
                    if ((user as PhotoCaptureFragment).items.size == 2) {
                        user.submitPhoto(str, format)
                    } else {
                        PhotoCaptureFragment.showDialog(user, 3, R.string.sstr_date_picker_submit_error, R.string.sstr_reason_min_length)
                    }
                }
            }
            1 -> {
                val holder = f as SubFormViewHolder
                val text = holder.getBinding().secondView as TextView
                val layoutText = text.layout.text
                val textText = (holder.getBinding().secondView as TextView).text

                // != calls equals here, so the selection callback fires only when the text held by
                // the view's Layout differs from the TextView's own text.
                if (layoutText != textText) {
                    (pin as SettingsAdapter)
                        .selectedItem
                        ?.onItemSelected(
                            (user as CapturedSubFormUi).name
                        )
                }
            }
            else -> {
                val frag = f as ChatDetailFragment
                // Without a chat_id argument the click does nothing.
                val chatId = frag
                    .arguments
                    ?.getString("chat_id")
                    ?: return
                val binding = pin as ChatInputBinding
                val chatText = binding.input.text

                // Null or whitespace-only input shows an ErrorLogger message on the fragment and
                // sends nothing.
                if (chatText == null || chatText.isBlank()) {
                    ErrorLogger.show(frag, "Debes escribir algo...")
                    return
                }

                val chatVm = frag.viewModel
                val userId = frag.arguments?.getString("user_id")!!

                val text = chatText.toString()
                // user must be the MainActivity, which supplies the coordinates sent with the
                // message.
                val main = user as MainActivity
                val lat = main.getLatitude()
                val lon = main.getLongitude()

                chatVm.sendMessage(chatId, userId, text, lat, lon)

                binding.input.apply {
                    setText("")
                    clearFocus()
                }
            }
        }
    }
}
