/*
 * Feeds each value of the view model's countdown flow into StateCollector's mode-0 branch, which
 * updates the forgot-password link.
 */
package app.reauth

class StatusCollectCoroutine(
    private val fragment: ReAuthFragment,
) {
    suspend fun run() {
        fragment.getViewModel()
            .countdown
            .collect(
                StateCollector(
                    fragment = fragment,
                    mode = 0
                )
            )
    }
}
