/*
 * Calendar dialog that turns a picked day into day/month/year text and hands it to the parent
 * sub-form for one field. The view is inflated and bound in onCreateView, and the calendar's
 * change listener is attached in onViewCreated. Each day change dismisses the dialog found under
 * the tag "DateBottomSheetDialog" and saves the date on the IO dispatcher. listener and fieldId
 * must be set before a day is picked; without listener nothing is saved.
 */
package app.subform

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CalendarView
import android.widget.FrameLayout
import androidx.annotation.StyleRes
import androidx.lifecycle.lifecycleScope
import app.binding.BaseFragment
import app.binding.NotifyBinding
import app.forms.subform.SubFormFragment
import app.support.twoDigits
import app.ui.binding.ViewFinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DatePickerFragment : BaseFragment(), CalendarView.OnDateChangeListener {

    /**
     * Holds the inflated root and calendar; null until onCreateView.
     */
    var binding: NotifyBinding? = null
    /**
     * Parent that receives the chosen date; cleared in onDestroyView so the fragment stops
     * referring to it.
     */
    var listener: SubFormFragment? = null
    var label : String = ""
    /**
     * Field id passed to saveDateValue; -1 until set.
     */
    var fieldId : Long = -1

    @StyleRes
    override fun getTheme(): Int = R.style.SubFormDarkTheme

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(2131558476, container, false)
        // A missing calendar fails at once, with the resource name in the message.
        val calendar = ViewFinder.findChildViewById(view, 2131361929) as CalendarView?
        if (calendar == null) {
            val resourceName = view.resources.getResourceName(2131361929)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // The cast assumes the layout's root is a FrameLayout.
        val layout = view as FrameLayout
        binding = NotifyBinding(layout, calendar, 2)
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers this fragment for day changes only once the view exists.
        binding?.let { (it.content as CalendarView?)?.setOnDateChangeListener(this) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listener = null
    }

    override fun onSelectedDayChange(
        view: CalendarView,
        year: Int,
        month: Int,
        dayOfMonth: Int
    ) {
        binding?.apply {
            // CalendarView months start at 0, so month + 1 is written: month index 0 appears as
            // month 1.
            val date = "${dayOfMonth.twoDigits()}/${(month + 1).twoDigits()}/$year"
            listener?.let { parent ->
                val id = fieldId
                (parent.childFragmentManager.findFragmentByTag("DateBottomSheetDialog") as? DatePickerFragment)?.also { dialog ->
                    dialog.dismissDialog()
                    // Launched in the parent's view lifecycle scope, so the save outlives this
                    // dialog but is cancelled if the parent's view is destroyed.
                    parent.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                        parent.saveDateValue(id, date)
                    }
                }
            }
        }
    }


}
