package com.solbeno.camera.cv.picker

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import app.action.ColorChangeListener

/**
 * A bar of pencil colours for the photo editor: its positions are the palette's colours, and
 * moving along it tells the listener the colour picked.
 */
class ColorSeekBar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs) {
    private var listener: ColorChangeListener? = null

    init {
        max = PALETTE.size - 1
        progressDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, PALETTE).apply { cornerRadius = 12f }
        setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                listener?.onColorChangeListener(PALETTE[progress])
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit
            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })
    }

    fun setOnColorChangeListener(listener: ColorChangeListener) {
        this.listener = listener
    }

    /** Moves to palette position (0 is the first colour) and tells the listener its colour. */
    fun setColorBarPosition(position: Int) {
        progress = position.coerceIn(0, PALETTE.size - 1)
        listener?.onColorChangeListener(PALETTE[progress])
    }

    companion object {
        private val PALETTE = intArrayOf(
            Color.BLACK, Color.DKGRAY, Color.GRAY, Color.WHITE, Color.RED, Color.rgb(255, 128, 0),
            Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA,
        )
    }
}
