/*
 * Shows an activity's detail under a toolbar. The back arrow and the system back both pop this
 * fragment off the parent's back stack. The back callback is tied to the view's lifecycle, so it
 * goes away with the view. The detail itself is a child ActivityDetailFragment.
 */
package detail

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import app.activity.detail.ActivityDetailFragment
import com.google.android.material.appbar.MaterialToolbar
import com.solbeno.presentation.R

/**
 * Route ActivityDetailView (arguments activityId and group): the toolbar with a back arrow over
 * the activity's detail.
 */
class DetailFragment : Fragment(R.layout.fragment_detail) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialToolbar>(R.id.detail_toolbar).apply {
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener { parentFragmentManager.popBackStack() }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { parentFragmentManager.popBackStack() }
        // Only on first creation: after recreation the child manager restores the child itself,
        // and a second replace would rebuild it.
        if (savedInstanceState == null) {
            // With no arguments, or no activityId among them, the id is 0.
            val activityId = arguments?.getLong("activityId") ?: 0L
            childFragmentManager.beginTransaction()
                .replace(R.id.detail_container, ActivityDetailFragment.newInstance(activityId))
                .commit()
        }
    }
}
