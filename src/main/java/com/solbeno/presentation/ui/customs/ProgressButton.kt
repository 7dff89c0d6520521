/*
 * A button layout that shows a message and swaps in a done or restart icon through setStatus.
 */
package com.solbeno.presentation.ui.customs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.solbeno.presentation.R
import app.binding.CardBinding
import extensions.hideGone
import extensions.showView

class ProgressButton : ConstraintLayout {

    private val binding = CardBinding.inflate(LayoutInflater.from(context), this)

    constructor(first: Context, second: AttributeSet?) : super(first, second) {

        if (second != null) {

            first.obtainStyledAttributes(second, R.styleable.ProgressButton, 0, 0).apply {

                val msg = getString(0)

                // A missing or blank message leaves the layout's own text in place.
                if (msg != null && !msg.isBlank())

                    setMessage(msg)

                recycle()
            }
        }
    }

    fun setMessage(msg: String) {
        binding.textView.text = msg
    }

    fun setStatus(state: Int) {

        binding.apply {

            // firstView is hidden and shown again while thirdView stays gone; state 0 shows
            // ic_done and any other value shows ic_restart.
            firstView.hideGone()

            thirdView.hideGone()
            firstView.showView()

            if (state == 0)
                (firstView as ImageView).setImageResource(R.drawable.ic_done)
            else
                (firstView as ImageView).setImageResource(R.drawable.ic_restart)
        }
    }
}
