package app.chats.ui

import android.view.View
import app.forms2.AlertDialogFragment
import com.solbeno.presentation.R

/** The chat screen's buttons: 0 goes back, any other kind asks whether to send the user's location. */
class ChatDetailClickListener(private val fragment: ChatDetailFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 0) fragment.navigateBack()
        else AlertDialogFragment.newInstance(R.string.chat_send_location, fragment).show(fragment.childFragmentManager, "AlertDialogFragment")
    }
}
