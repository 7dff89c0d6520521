/*
 * Lists the forms of one activity and starts a capture of the one tapped. onViewCreated makes the
 * toolbar's back icon and the system back press pop the back stack. It then loads (form id, name)
 * pairs on IO through the view model's repository and, back on the main thread, sets the empty
 * view and the adapter. A tap navigates to SubFormsView with the form id, the activity id and a
 * new random capture id, so every open starts a separate capture.
 */
package app.activityforms

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.activity.ActivityViewModel2
import app.api.FormArguments
import app.di.ContextUtils
import app.navigation.NavigationActivity
import com.google.android.material.appbar.MaterialToolbar
import com.solbeno.presentation.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.UUID

/**
 * Route ActivityFormsViews (argument activity_id): the forms of an activity; a form opens its
 * capture for the activity.
 */
class ActivityFormsFragment : Fragment(R.layout.fragment_activity_forms) {

    val viewModel: ActivityViewModel2 by viewModels { ContextUtils.appComponent(this).viewModelFactory() }

    /**
     * Reads the "activity_id" argument, with an underscore; it is 0 when the argument is missing.
     */
    private val activityId: Long get() = arguments?.getLong("activity_id") ?: 0L

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<MaterialToolbar>(R.id.forms_toolbar).apply {
            setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener { parentFragmentManager.popBackStack() }
        }
        // Registered against the view lifecycle, so it is removed with the view. Both exits pop
        // this fragment the same way.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { parentFragmentManager.popBackStack() }
        val list = view.findViewById<RecyclerView>(R.id.forms_list)
        val empty = view.findViewById<View>(R.id.forms_empty)
        viewLifecycleOwner.lifecycleScope.launch {
            // Forms come in the order loadActivityForms returns them, with a name of "" for any
            // form missing from the Form table.
            val forms = withContext(Dispatchers.IO) { viewModel.activityRepository.dispatchers.loadActivityForms(activityId) }
            // The adapter is set even when there are no forms, leaving an empty list under the
            // empty view.
            empty.visibility = if (forms.isEmpty()) View.VISIBLE else View.GONE
            list.adapter = FormsAdapter(forms) { formId -> openForm(formId) }
        }
    }

    private fun openForm(formId: Long) {
        (activity as? NavigationActivity)?.navigate("SubFormsView", true, FormArguments(formId = formId, activityId = activityId, captureId = UUID.randomUUID().toString()))
    }

    /** One text row per form: its name. */
    private class FormsAdapter(
        private val forms: List<Pair<Long, String>>,
        private val onClick: (Long) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // 16 dp converted to pixels for the screen: a density of 2.0 gives 32 px on each side.
            val padding = (16 * parent.resources.displayMetrics.density).toInt()
            val row = TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(padding, padding, padding, padding)
            }
            // The row itself is the TextView, which onBindViewHolder casts back.
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val (formId, name) = forms[position]
            (holder.itemView as TextView).text = name
            // The listener is set again on every bind, so a recycled row opens the form it now
            // shows.
            holder.itemView.setOnClickListener { onClick(formId) }
        }

        /**
         * One row per form pair.
         */
        override fun getItemCount(): Int = forms.size
    }
}
