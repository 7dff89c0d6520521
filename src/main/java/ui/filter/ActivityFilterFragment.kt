/*
 * Fragment that shows the activity filter layout, built through ActivityFilterBindingInflater. It
 * does no view setup, and its only action is in bindClickListeners.
 */
package ui.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.database.DispatchLambda
import app.forms2.BaseBindingFragment
import com.solbeno.presentation.databinding.ActivityFilterViewBinding
import m4.d_2

class ActivityFilterFragment : BaseBindingFragment<ActivityFilterViewBinding>(), d_2 {
    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> ActivityFilterViewBinding =
        ActivityFilterBindingInflater

    override fun initViews() {
    }

    override suspend fun bindClickListeners() {
        val u = DispatchLambda(
            this,
            19
        )
        // DispatchLambda is skipped entirely when the binding is null.
        binding?.let { u.invoke(it) }
    }
}
