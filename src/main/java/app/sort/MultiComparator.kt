/*
 * Compares objects in one of three ways chosen by type, and data holds what each way needs. For
 * type 0 it is a target Rational, for type 1 a selector function, and for any other type a
 * MaterialButtonToggleGroup.
 */
package app.sort

import android.util.Rational
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import app.fetch.FetchUrlBlock
import app.solbeno.util.ConfigUtils

public class MultiComparator(
    @JvmField public val data: Any?,
    @JvmField public val type: Int,
) : Comparator<Any> {

    override fun compare(o1: Any, o2: Any): Int {
        return when (type) {
            // Each value's closeness to the target is min/max, which lies in (0, 1] for positive
            // values. Comparing ratio2 to ratio1 sorts the closest first: with target 16/9 ≈
            // 1.778, 16/10 scores 0.9 and 4/3 scores 0.75, so 16/10 comes first.
            0 -> {
                val ratio1: Float = (o1 as Rational).run {
                    val value: Float = toFloat()
                    val target: Float = (data as Rational).toFloat()
                    if (value > target) target / value else value / target
                }

                val ratio2: Float = (o2 as Rational).run {
                    val value: Float = toFloat()
                    val target: Float = (data as Rational).toFloat()
                    if (value > target) target / value else value / target
                }
                ratio2.compareTo(ratio1)
            }
            // Selector results go through toString, so ConfigUtils.compareValues always receives
            // strings.
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val selector: (FetchUrlBlock) -> Any = data as (FetchUrlBlock) -> Any
                ConfigUtils.compareValues(
                    selector((o1 as FetchUrlBlock)).toString(),
                    selector((o2 as FetchUrlBlock)).toString(),
                )
            }
            else -> {
                val blue: MaterialButton = o1 as MaterialButton
                val green: MaterialButton = o2 as MaterialButton

                // false sorts before true, so unchecked buttons come first. Ties fall to pressed
                // state, then to the button's position in the group.
                var selectionComparison: Int = blue.isChecked.compareTo(green.isChecked)

                if (selectionComparison == 0) {
                    val g0: Boolean = blue.isPressed
                    val g1: Boolean = green.isPressed

                    selectionComparison = g0.compareTo(g1)

                    if (selectionComparison == 0) {
                        val group: MaterialButtonToggleGroup = data as MaterialButtonToggleGroup

                        val pos0: Int = group.indexOfChild(blue)
                        val pos1: Int = group.indexOfChild(green)

                        selectionComparison = pos0.compareTo(pos1)
                    }
                }
                selectionComparison
            }
        }
    }
}
