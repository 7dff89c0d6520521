package androidx.lifecycle

/**
 * View-model helpers of a screen.
 */
object e0_2 {
    /** The view-model provider of owner (its store and default factory). */
    @JvmStatic
    fun e(owner: ViewModelStoreOwner): ViewModelProvider = ViewModelProvider(owner)
}
