/*
 * Lays out list items beyond the visible area by a settable margin, so they are bound before being
 * scrolled into view.
 */
package com.solbeno.presentation.ui.components.basics.adapter.util

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class PreloadLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    var extraSpace = 0

    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        super.calculateExtraLayoutSpace(state, extraLayoutSpace)

        // Both ends get the same margin: extraSpace 500 adds 500 px before and after, while zero
        // or negative adds none.
        if (extraSpace > 0) {
            extraLayoutSpace[0] = extraSpace
            extraLayoutSpace[1] = extraSpace
        } else {
            extraLayoutSpace[0] = 0
            extraLayoutSpace[1] = 0
        }
    }

    override fun onScrollStateChanged(state: Int) {
        // Any scroll state change resets the margin, so a preload lasts only until the next scroll
        // starts or stops.
        extraSpace = 0
    }
}
