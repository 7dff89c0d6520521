package com.google.android.material.timepicker

/** A time picker part updated after layout ([l]). */
fun interface e_2 {
    fun l()
}
