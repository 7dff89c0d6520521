/*
 * A counter widget that shows a number through a format pattern next to up to two icons. The
 * pattern and icons come from XML attributes, and the count can be changed later through setCount.
 */
package com.solbeno.presentation.ui.customs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.solbeno.presentation.R
import app.binding.CounterBinding
import extensions.setVisibleOrGone

class CounterView : FrameLayout {

    private var formatPattern = ""

    val binding =
        CounterBinding
            .inflate(LayoutInflater.from(context), this)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        // Attributes are read by index in the CounterView styleable: 0 is the format pattern, 3
        // the starting count, and 1 and 2 the two icon resources.
        if (attrs != null) {

            context.obtainStyledAttributes(attrs, R.styleable.CounterView, 0, 0).apply {

                formatPattern = getString(0).let { str ->
                    str ?: ""
                }

                val text = getString(3) ?: DEFAULT_COUNT

                val imgSource = getResourceId(1, 0)

                val imgClick = getResourceId(2, 0)

                if (!formatPattern.isBlank())
                    // The count is shown only when a pattern is set, and the text must parse as an
                    // integer or toInt throws.
                    setCount(text.toInt())

                // A resource id of 0 means the attribute was absent, so that icon is hidden.
                if (imgSource > 0)
                    binding.icon.setImageResource(imgSource)
                else
                    binding.icon.visibility = GONE

                if (imgClick > 0) {
                    binding.iconB.apply {
                        visibility = VISIBLE; setImageResource(imgClick)
                    }
                } else
                    binding.iconB.visibility = GONE

                // recycle returns the TypedArray to the pool, so it must not be read after this.
                recycle()
            }
        }
    }

    fun setProgressVisible(progress: Boolean) {
        binding.fourthView.setVisibleOrGone(progress)
    }

    /**
     * The number is passed as a string, so the pattern needs %s: "%s left" with 5 gives "5 left".
     */
    fun setCount(count: Int) {
        (binding.thirdView as TextView).text = formatPattern.format(count.toString())
    }

    val firstIcon: AppCompatImageView
        get() =
            binding.icon

    val secondIcon: AppCompatImageView
        get() =
            binding.iconB

    companion object {

        private const val DEFAULT_COUNT = "0"
    }
}
