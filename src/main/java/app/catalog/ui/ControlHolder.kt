/*
 * Base for the form-row holders: subclasses fill their views from a BasicControl in bind, detach
 * in unbind, and may report edits through listener.
 */
package app.catalog.ui

import app.forms.subform.SubFormFragment
import app.model3.BasicControl
import app.ui.base.BaseFragment
import app.ui.binding.LayoutBinding

abstract class ControlHolder(binding: LayoutBinding) : BaseFragment(binding.root) {

    @JvmField
    var listener: SubFormFragment? = null

    @JvmField
    var pendingState = 0

    open fun setListener(listener: SubFormFragment) {
        this.listener = listener
    }

    abstract fun bind(uiControl: BasicControl)
    abstract fun unbind()
}
