/*
 * Shows a control's Option list as a column of checkboxes and writes each tick back into the
 * control. bind rebuilds one MaterialCheckBox per option, in list order, and registers the holder
 * as every box's listener. onCheckedChanged then walks the children by index, so child i must
 * match option i. On every change it rewrites each option's selected flag, the encoded response
 * and the required-field background, then calls markReady on the listener.
 */
package app.catalog.ui

import app.binding.NotifyBinding
import app.layout.MarginParams
import app.model3.BasicControl
import app.model3.Option

import android.widget.CheckBox
import android.widget.CompoundButton

import com.google.android.material.checkbox.MaterialCheckBox

import java.util.regex.Pattern

class CheckboxGroupHolder(val binding: NotifyBinding) : ControlHolder(binding),CompoundButton.OnCheckedChangeListener {

    lateinit var control: BasicControl

    /**
     * Called when info/s for checkbox changed
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

        if(buttonView != null){

            val childCount = (binding.notifyView as android.view.ViewGroup).childCount
            var result=""

            for (i in 0..childCount-1){

                val isSelectedInt = if(((binding.notifyView as android.view.ViewGroup).getChildAt(i) as CheckBox).isChecked) 1 else 0
                val cb = ((binding.notifyView as android.view.ViewGroup).getChildAt(i) as CheckBox)

                // Every box is encoded, ticked or not, as id,text,flag|, and commas in the text
                // become @@@ so they can't be read as separators. Example: id 5 "Red, dark" ticked
                // and id 7 "Blue" unticked give "5,Red@@@ dark,1|7,Blue,0|".
                result += String.format("%s,%s,%s|", cb.id, Pattern.compile(",")
                    .matcher(cb.text).replaceAll("@@@"), isSelectedInt)

                if (this::control.isInitialized){
                    val option = (control.configs as List<Option>)[i]
                    option.selected = cb.isChecked

                }
            }

            if (this::control.isInitialized){
                val hasCheckedQuestions = (control.configs as List<Option>).map { it.selected }.contains(true)

                if (!hasCheckedQuestions){
                    // When nothing is ticked the response is emptied instead of keeping an
                    // encoding whose flags are all 0.
                    control.response = ""
                }else{ 
                    control.response = result
                }

                // The white background marks a required group with no tick; any tick restores the
                // normal style.
                if (control.isRequired and (!hasCheckedQuestions)){
                    binding.notifyView.setBackgroundResource(R.drawable.style_rounded_layout_white)
                }else{
                    binding.notifyView.setBackgroundResource(R.drawable.style_rounded_layout)
                }

                listener?.markReady()
            }


        }
    }

    override fun bind(control: BasicControl) {
        this.control = control

        binding.notifyView.isEnabled = control.isEditable

        // Recreate checkboxes for each item
        (binding.notifyView as android.view.ViewGroup).removeAllViews()
        val marginParams = MarginParams()

        for (item in control.configs as List<Option>) {
            val chkView = MaterialCheckBox(binding.root.context, null)
            chkView.minimumHeight = 56
            marginParams.setMargins(15, 5, 0, 20)
            chkView.layoutParams = marginParams
            chkView.setPadding(10, 0, 28, 0)
            chkView.id = item.optionId
            chkView.text = item.optionValue
            // The saved state is applied before the listener is attached at the end of the loop,
            // so restoring it does not fire onCheckedChanged.
            chkView.isChecked = item.selected

            chkView.isEnabled = control.isEditable

            (binding.notifyView as android.view.ViewGroup).addView(chkView)
            chkView.setOnCheckedChangeListener(this)
        }

        // Handle UI error state for mandatory fields
        val hasCheckedQuestions = (control.configs as List<Option>).map { it.selected }.contains(true)

        if (control.isRequired and (!hasCheckedQuestions)){
            binding.notifyView.setBackgroundResource(R.drawable.style_rounded_layout_white)
        }else{
            binding.notifyView.setBackgroundResource(R.drawable.style_rounded_layout)
        }

    }
    
    override fun unbind() {

    }
}
