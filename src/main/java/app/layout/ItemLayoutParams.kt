package app.layout

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioGroup

/** Layout params of an option button in a control's radio group: as wide and tall as its text. */
class ItemLayoutParams : RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

/** Layout params of an option check box in a control's list: full width, as tall as its text. */
class MarginParams : LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
