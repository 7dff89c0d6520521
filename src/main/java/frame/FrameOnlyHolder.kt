package frame

import android.widget.TextView
import app.binding.CounterBinding
import app.binding.FrameOnlyBinding
import app.forms.model.CapturedSubFormUi
import ui.forms.SubFormViewHolder

/** A captured sub-form of the picker: its header alone (type icon, name, status, date). */
class FrameOnlyHolder(binding: FrameOnlyBinding, private val header: CounterBinding) : SubFormViewHolder(binding, header) {
    override fun getBinding(): CounterBinding = header

    override fun release() {}

    override fun bindSubForm(subForm: CapturedSubFormUi) {
        super.bindSubForm(subForm)
        (header.secondView as TextView).text = subForm.name
    }
}
