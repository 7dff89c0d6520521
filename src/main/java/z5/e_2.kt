package z5

import com.google.android.material.button.MaterialButtonToggleGroup

/** A toggle-group listener told only the button and its new checked state. */
interface e_2 : MaterialButtonToggleGroup.OnButtonCheckedListener {
    fun a(checkedId: Int, isChecked: Boolean)

    override fun onButtonChecked(group: MaterialButtonToggleGroup, checkedId: Int, isChecked: Boolean) = a(checkedId, isChecked)
}
