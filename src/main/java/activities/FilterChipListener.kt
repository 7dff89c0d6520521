package activities

import android.view.View
import ui.filter.ActivityFilterFragment
import ui.filter.TagFilterFragment

/** The filter icons of the assigned activities: 0 opens the tag filter, any other kind the date filter. */
class FilterChipListener(private val fragment: AssignedActivitiesFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (kind == 0) TagFilterFragment().show(fragment.childFragmentManager, "DateFChipFilterViewFilterView")
        else ActivityFilterFragment().show(fragment.childFragmentManager, "DateFilterView")
    }
}
