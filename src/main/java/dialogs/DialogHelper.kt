package dialogs

import androidx.fragment.app.Fragment
import app.dialog.DialogConfig
import app.forms2.AlertDialogFragment
import app.util.CatalogAssignment
import app.util.CatalogUtils

/** The alert dialogs (app.dialog.DialogHelper) and the ACTCATFORM message, for these callers. */
object DialogHelper {
    @JvmStatic
    fun show(fragment: Fragment, config: DialogConfig): AlertDialogFragment = app.dialog.DialogHelper.show(fragment, config)

    @JvmStatic
    fun showDialog(fragment: Fragment, config: DialogConfig): AlertDialogFragment = show(fragment, config)

    /** The catalog assignment of an ACTCATFORM message (its form is formId). */
    @JvmStatic
    fun parse(message: String?): CatalogAssignment? = CatalogUtils.parse(message)
}
