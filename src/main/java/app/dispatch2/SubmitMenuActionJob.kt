package app.dispatch2

import app.forms2.FormDetailFragment
import app.ui.util.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import menu.DialogExtras

class SubmitMenuActionJob (
    val dialog: FormDetailFragment,
    val fragment: SubFormsFragment,
    val extras: DialogExtras
) {

    suspend fun run() {
        // The menu action starts only after the dialog has finished dismissing.
        ViewUtils.awaitDismiss(dialog)
        // The follow-up touches the UI, so it runs on the main thread.
        withContext(Dispatchers.Main) { MenuActionJob(fragment, extras).run() }
    }
}
