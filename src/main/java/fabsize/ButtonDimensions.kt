package fabsize

import android.view.ViewGroup
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/** A size of an extended floating action button: width, height, layout params, extra width and padding. */
interface ButtonDimensions {
    fun getWidth(): Int
    fun getHeight(): Int
    fun createLayoutParams(): ViewGroup.LayoutParams
    fun getExtraWidth(): Int
    fun getPadding(): Int

    /** The button's own values that material keeps to itself. */
    companion object {
        private fun field(button: ExtendedFloatingActionButton, name: String): Int =
            ExtendedFloatingActionButton::class.java.getDeclaredField(name).apply { isAccessible = true }.getInt(button)

        /** The height the button was laid out with before it changed size. */
        @JvmStatic
        fun originalHeight(button: ExtendedFloatingActionButton): Int = field(button, "originalHeight")

        @JvmStatic
        fun extendedPaddingStart(button: ExtendedFloatingActionButton): Int = field(button, "extendedPaddingStart")

        @JvmStatic
        fun extendedPaddingEnd(button: ExtendedFloatingActionButton): Int = field(button, "extendedPaddingEnd")
    }
}
