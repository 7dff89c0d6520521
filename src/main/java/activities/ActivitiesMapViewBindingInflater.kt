package activities

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.solbeno.presentation.databinding.ActivitiesMapViewBinding
import androidx.viewbinding.ViewBindings

/**
 * Inflates the activities map layout and binds its image, map container, progress bar and list.
 */
object ActivitiesMapViewBindingInflater : Function3<LayoutInflater, ViewGroup?, Boolean, ActivitiesMapViewBinding> {
    /**
     * Children are checked in order: image, map container, progress bar, list. The first null one
     * ends the chain and is the one reported.
     */
    override fun invoke(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        attachToParent: Boolean
    ): ActivitiesMapViewBinding {
        // Inflated unattached; viewGroup is used only for layout params unless attachToParent asks
        // for it to be added.
        val view = layoutInflater.inflate(2131558429, viewGroup, false)
        if (attachToParent) {
            // attachToParent true requires a non-null viewGroup.
            viewGroup!!.addView(view)
        }
        // id of the first required child that is missing
        var missingId = 2131362123
        val imageView: AppCompatImageView? = ViewBindings.findChildViewById(view, 2131362123)
        if (imageView != null) {
            missingId = 2131362228
            val frameLayout: FrameLayout? = ViewBindings.findChildViewById(view, 2131362228)
            if (frameLayout != null) {
                missingId = 2131362400
                val progressBar: ProgressBar? = ViewBindings.findChildViewById(view, 2131362400)
                if (progressBar != null) {
                    missingId = 2131362436
                    val recyclerView: RecyclerView? = ViewBindings.findChildViewById(view, 2131362436)
                    if (recyclerView != null) {
                        // The root must be a FrameLayout, otherwise this cast throws
                        // ClassCastException.
                        return ActivitiesMapViewBinding(view as FrameLayout, imageView, frameLayout, progressBar, recyclerView)
                    }
                }
            }
        }
        // missingId always holds the id of the lookup that failed.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
