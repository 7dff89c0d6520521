package command

import android.view.View

/** An accessibility action on a view; returns whether it was handled. */
interface ViewCommand {
    fun perform(contentView: View): Boolean
}
