/*
 * Builds the activity filter view binding by hand. It inflates the layout, then looks up the
 * calendar, header and title children by id in that order. The first missing child ends inflation
 * with an exception naming its resource, so a partial binding is never returned. The root,
 * calendar and header go into ActivityFilterViewBinding.
 */
package ui.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.github.sundeepk.compactcalendarview.CompactCalendarView
import com.solbeno.presentation.R
import com.solbeno.presentation.databinding.ActivityFilterViewBinding
import androidx.viewbinding.ViewBindings

internal object ActivityFilterBindingInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> ActivityFilterViewBinding {

    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attach: Boolean
    ): ActivityFilterViewBinding {

        // Passing the parent with attachToRoot false gives the root the parent's layout params
        // without adding it. Attaching is done on the next line.
        val root = inflater.inflate(R.layout.activity_filter_view, parent, false)
        // When attach is true, parent must be non-null, or the !! throws NullPointerException.
        if (attach) parent!!.addView(root)

        var missing = -1

        val calendar =
            ViewBindings.findChildViewById(root, R.id.fragment_compact_calendar_view) as CompactCalendarView?
        if (calendar == null) {
            missing = R.id.fragment_compact_calendar_view
            return noView(root, missing)
        }

        val header =
            ViewBindings.findChildViewById(root, R.id.calendar_header) as AppCompatTextView?
        if (header == null) {
            missing = R.id.calendar_header
            return noView(root, missing)
        }

        val title  =
            ViewBindings.findChildViewById(root, R.id.title) as View?
        if (title  == null) {
            missing = R.id.title
            return noView(root, missing)
        }

        /* ——— todo válido → devolver binding ——— */
        return ActivityFilterViewBinding(
            root         as LinearLayout,
            calendar,
            header
        )
    }

    /**
     * Resolves the id to its full resource name for the message. Returning Nothing lets callers
     * write return noView(...) where a binding is expected.
     */
    private fun noView(root: View, id: Int): Nothing {
        val name = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $name")
    }
}
