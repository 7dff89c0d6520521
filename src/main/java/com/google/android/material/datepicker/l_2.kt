package com.google.android.material.datepicker

/** A date picker view that switches between its day and year selectors. */
interface l_2 {
    fun N()
}
