package app.forms

import android.view.MenuItem
import com.solbeno.presentation.MainActivity
import com.solbeno.presentation.R
import app.activity.model.CompletedActivityUi
import forms.completed.CompletedFormUi
import app.navigation.navigate

// region Completed forms Adapter Interaction
fun CompletedFormUi.toSubmissionDetail(activity: MainActivity) {
    activity.navigate("FormSubmissionDetailView", false, this.captureId, 6)
}
// endregion
// region MainActivity Navigation
fun MainActivity.onNavigationItemActions(item:MenuItem) {
    // Menu ids not listed here are ignored.
    when (item.itemId) {
        R.id.ic_nav_forms          -> navigate("FormsContainer", false, null, 14)
        R.id.ic_nav_pois           -> navigate("PoiView", false, null, 14)
        R.id.ic_nav_evidences   -> navigate("PhotographicEvidenceView", false, null, 14)
        R.id.ic_nav_activity     -> navigate("ActivitiesContainer", false, null, 14)
    }
}
// endregion
// region FormSubmissionDetail Navigation
fun CompletedActivityUi.onActivityNavigate(activity: MainActivity) {
    // Completed activities open the same detail view as completed forms, keyed by captureId with
    // the same arguments.
    activity.navigate(
        "FormSubmissionDetailView",
        false,
        this.captureId,
        6
    )
}
// endregion

/** An action of the forms screens, run by ActionClickListener action 1. */
typealias FormsAction = () -> Unit
