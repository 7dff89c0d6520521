package androidx.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Static helpers that several screens and clients share. */
object e_2 {
    /** Inflates [layoutId] with [parent]'s context and layout params, into [root] when [attach]. */
    @JvmStatic
    fun f(parent: ViewGroup, layoutId: Int, root: ViewGroup?, attach: Boolean): View =
        LayoutInflater.from(parent.context).inflate(layoutId, root, attach)

    /** "[prefix][first][separator][second]", e.g. "endIndex < beginIndex: 3 < 0". */
    @JvmStatic
    fun o(prefix: String, first: Int, second: Int, separator: String): String = prefix + first + separator + second

    /** The longer of [a] and [b]; [b] when both are as long. */
    @JvmStatic
    fun q(a: String, b: String): String = if (a.length > b.length) a else b

    /** Ends the message in [builder] with [error]. */
    @JvmStatic
    fun n(error: Throwable?, builder: StringBuilder): String = builder.append(error).toString()
}
