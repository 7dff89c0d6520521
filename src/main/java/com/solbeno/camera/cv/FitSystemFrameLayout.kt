/*
 * Tracks the top and bottom system bar heights from window insets and publishes them as
 * ActivityState values through a shared flow. Each inset dispatch updates topSpaceHeight and
 * bottomSpaceHeight, emits both, and then lets FrameLayout apply the insets as usual.
 */
package com.solbeno.camera.cv

import Pd.ActivityState

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.WindowInsets
import android.widget.FrameLayout

import kotlinx.coroutines.flow.MutableSharedFlow

class FitSystemFrameLayout(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet) {

    /**
     * replay = 1 keeps the latest heights, so a collector that starts after the insets arrived
     * still receives them.
     */
    private val insetsFlow = MutableSharedFlow<ActivityState>(replay = 1)
    val insets: MutableSharedFlow<ActivityState>
        get() = insetsFlow

    var topSpaceHeight = 0
    var bottomSpaceHeight = 0

    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        // On API 30 to 34 the typed insets are read, top from system bars and bottom from
        // navigation bars; other versions use the legacy getters. A zero reading keeps the
        // previous height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            insets?.getInsets(WindowInsets.Type.systemBars())?.let {
                topSpaceHeight = if (it.top != 0) it.top else topSpaceHeight
            }
            insets?.getInsets(WindowInsets.Type.navigationBars())?.let {
                bottomSpaceHeight = if (it.bottom != 0) it.bottom else bottomSpaceHeight
            }
        } else {
            insets?.let {
                println("inset_x  top " + it.systemWindowInsetTop)
                topSpaceHeight = if (it.systemWindowInsetTop != 0) it.systemWindowInsetTop else topSpaceHeight
            }
            insets?.let {
                println("inset_x  bottom " + it.systemWindowInsetBottom)
                bottomSpaceHeight =
                    if (it.systemWindowInsetBottom != 0) it.systemWindowInsetBottom else bottomSpaceHeight
            }

        }
        insetsFlow.tryEmit(ActivityState(topSpaceHeight, bottomSpaceHeight))
        return super.onApplyWindowInsets(insets)
    }
}
