/*
 * A banner that springs in from below and drops back out after a delay. One SpringAnimation on
 * countView's vertical offset is reused throughout: its final position is set to 12 dp to show the
 * banner and to 160 dp to hide it, then restarted. setType picks the background, and show chains
 * setType with showWithAutoHide.
 */
package com.solbeno.presentation.ui.customs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.solbeno.presentation.R
import app.binding.ContentBinding
import app.support.ContextPrefs

class NotifyView : FrameLayout {

    val binding =
        ContentBinding.inflate(LayoutInflater.from(context), this)

    val springAnimation: SpringAnimation

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {

        addView(binding.root)


        // Medium stiffness with a medium-bouncy damping ratio makes the banner overshoot slightly
        // before it settles.
        val spring = SpringForce().apply {
            setStiffness(SpringForce.STIFFNESS_MEDIUM)
            setDampingRatio(SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY)
        }
        springAnimation = SpringAnimation(
            binding.countView, DynamicAnimation.TRANSLATION_Y
        ).apply { setSpring(spring) }

        // Start hidden below the visible area
        if (!this@NotifyView.isInEditMode) {
            // The layout editor preview skips this, so the banner stays in view there.
            springAnimation.spring.setFinalPosition(ContextPrefs.dpToPx(160))
            springAnimation.start()
        }
    }

    fun showWithAutoHide(duration: Long = 2000L) {

        // This resets the whole view's offset, while the spring moves only countView inside it.
        translationY = 0f

        springAnimation.apply {
            spring.setFinalPosition(ContextPrefs.dpToPx(12))
            start()
        }
        // Each call posts its own hide after duration milliseconds, 2000 by default, which runs on
        // the main thread through the view's handler.
        postDelayed(
            {

                springAnimation.apply {
                    spring.setFinalPosition(ContextPrefs.dpToPx(160))
                    start()
                }
            }, duration
        )
    }

    fun setType(type: Int) {

        // Types 0 to 4 each pick a gradient; any other value returns early and keeps the current
        // background.
        when (type) {
            0 -> R.drawable.bg_gradient_danger
            1 -> R.drawable.bg_gradient_info

            2 -> R.drawable.bg_gradient_success

            3 -> R.drawable.bg_gradient_warning

            4 -> R.drawable.bg_gradient_default

            else -> return
        }.also { id ->

            binding.countView.setBackgroundResource(id)
        }
    }

    companion object {

        const val DEFAULT_TYPE = 0

        /** Shows the banner in the style of type (see setType), then hides it after a while. */
        @JvmStatic
        fun show(view: NotifyView, type: Int) {
            view.setType(type)
            view.showWithAutoHide()
        }
    }
}
