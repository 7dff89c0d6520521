package app.widget

/** An option button of a control's radio group. */
typealias OptionRadioButton = com.google.android.material.radiobutton.MaterialRadioButton
