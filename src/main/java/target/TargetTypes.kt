package target

import load.DataSource

/** How a loaded image is put on screen (at once, or faded in). */
interface TargetResult

/** Picks the way an image is put on screen from where it came from. */
interface TargetFactory {
    fun build(source: DataSource, isFirstResource: Boolean): TargetResult
}

/** The image is shown at once, without an animation. */
class NoOpTarget private constructor() : TargetResult {
    companion object {
        @JvmField
        val INSTANCE = NoOpTarget()
    }
}
