/*
 * A function object with two modes chosen by its constructor: mode 0 restyles a MainViewBinding's
 * statusText for a selected or unselected state, and mode 1 appends one URL-encoded byte to a
 * StringBuilder. Each secondary constructor fixes the mode and the target type, and invoke casts
 * both target and argument to match.
 */
package app.main

import android.graphics.Color
import app.binding.MainViewBinding
import app.support.isNightMode
import urlcodec.UrlCharSets

class StatusBinder private constructor(
    private val mode: Int,
    private val enabled: Boolean,
    private val target: Any
) : (Any?) -> Unit {

    constructor(builder: StringBuilder, enabled: Boolean) : this(1, enabled, builder)

    constructor(enabled: Boolean, fragment: MapTypeSelectorFragment) : this(0, enabled, fragment)

    override fun invoke(observed: Any?) {
        when (mode) {
            0 -> {
                val binding = observed as MainViewBinding
                val toggle = binding.statusText
                // The tag records the state before the context check, so it is set even when no
                // context is available and no styling follows.
                toggle.tag = enabled

                val ctx = (target as MapTypeSelectorFragment).context ?: return

                // Both lists hold text, background, text colour and start drawable in that order,
                // and the indexed reads below depend on it.
                val values = if (enabled) {
                    listOf(R.string.select_all, R.drawable.shape_rounded_bottom, Color.WHITE, R.drawable.round_check_circle_24)
                } else {
                    // Only the unselected state depends on night mode: it uses black text in day
                    // mode and white at night.
                    val textColor = if (!ctx.isNightMode) {
                        Color.BLACK
                    } else {
                        Color.WHITE
                    }
                    listOf(
                        R.string.unselect_all,
                        R.drawable.shape_rounded_bottom_border,
                        textColor,
                        R.drawable.round_check_circle,
                    )
                }

                toggle.setText(values[0])
                toggle.setBackgroundResource(values[1])
                toggle.setTextColor(values[2])
                toggle.setCompoundDrawablesRelativeWithIntrinsicBounds(values[3], 0, 0, 0)
            }

            else -> {
                val byte = observed as Byte
                val char = byte.toInt().toChar()
                val builder = target as StringBuilder
                // Bytes in either character set are appended as-is. Other bytes are
                // percent-encoded, except that a space becomes '+' when enabled is true, as in
                // form encoding.
                if (byte !in UrlCharSets.unreserved && byte !in UrlCharSets.reserved) {
                    if (enabled && char == ' ') {
                        builder.append('+')
                    } else {
                        builder.append(UrlCharSets.percentEncode(byte))
                    }
                } else {
                    builder.append(char)
                }
            }
        }
    }
}
