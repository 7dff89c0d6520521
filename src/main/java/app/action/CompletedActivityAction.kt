package app.action

import app.activity.model.CompletedActivityUi
import app.forms.onActivityNavigate
import com.solbeno.presentation.MainActivity

/** Opens the submission detail of a completed activity (run a moment after the row click). */
class CompletedActivityAction(
    private val activity: MainActivity,
    private val item: CompletedActivityUi,
) : Runnable {
    override fun run() {
        item.onActivityNavigate(activity)
    }
}
