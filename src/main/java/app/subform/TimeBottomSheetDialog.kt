package app.subform

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TimePicker
import app.action.ActionClickListener
import base.BaseDialogFragment
import java.util.Calendar

/**
 * Time picker of a time field, the counterpart of DatePickerFragment: the chosen hour and minute go
 * into [calendar]; the button (ActionClickListener action 25) hands "HH:mm" to [itemsFragment] to
 * save for field [selectedDate] and closes the dialog.
 */
class TimeBottomSheetDialog : BaseDialogFragment() {
    /** The id of the field whose time is picked; null until the caller assigns it. */
    var selectedDate: Long? = null

    val calendar: Calendar = Calendar.getInstance()

    var itemsFragment: app.forms.subform.SubFormFragment? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val picker = TimePicker(inflater.context).apply {
            setIs24HourView(true)
            hour = calendar[Calendar.HOUR_OF_DAY]
            minute = calendar[Calendar.MINUTE]
            setOnTimeChangedListener { _, hourOfDay, minute ->
                calendar[Calendar.HOUR_OF_DAY] = hourOfDay
                calendar[Calendar.MINUTE] = minute
            }
        }
        val button = Button(inflater.context).apply {
            setText(android.R.string.ok)
            setOnClickListener(ActionClickListener(this@TimeBottomSheetDialog, 25))
        }
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(picker)
            addView(button)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        itemsFragment = null
    }
}
