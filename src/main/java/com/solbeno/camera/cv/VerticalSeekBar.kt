package com.solbeno.camera.cv

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSeekBar

/** The camera's zoom bar: a seek bar turned upright (minimum at the bottom). */
class VerticalSeekBar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs) {
    init {
        rotation = 270f
    }
}
