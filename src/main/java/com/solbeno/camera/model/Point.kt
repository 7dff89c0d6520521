/*
 * Defines a timestamped 2D point that can measure its speed relative to an earlier point.
 */
package com.solbeno.camera.model

import kotlin.math.pow
import kotlin.math.sqrt

data class Point(val x: Float, val y: Float, val time: Long) {
    private fun distanceTo(start: Point): Float = sqrt(
        (x - start.x).toDouble().pow(2.0) + (y - start.y).toDouble().pow(2.0)
    ).toFloat()

    /**
     * A null start gives 0, and elapsed time is floored at 1, so (3,4) from the origin at the same
     * timestamp gives 5.
     */
    fun velocityFrom(start: Point?): Float = start?.let { distanceTo(it) / (time - it.time).coerceAtLeast(1L) } ?: 0f
}
