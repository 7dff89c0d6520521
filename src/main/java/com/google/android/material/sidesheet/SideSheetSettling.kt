package com.google.android.material.sidesheet

import androidx.customview.widget.ViewDragHelper

// The side sheet's drag helper and its state setter are package-private in material 1.12.0; its
// settle step (TaskRunnable kind 25) reads and sets them from here.

val SideSheetBehavior<*>.dragHelper: ViewDragHelper?
    get() = getViewDragHelper()

fun SideSheetBehavior<*>.settleState(state: Int) = setStateInternal(state)
