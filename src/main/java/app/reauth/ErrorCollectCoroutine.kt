/*
 * Feeds each value of the view model's result flow into StateCollector with mode 1, which takes
 * its authentication-result branch.
 */
package app.reauth

class ErrorCollectCoroutine(
    private val fragment: ReAuthFragment,
) {
    suspend fun run() {
        fragment.getViewModel()
            .result
            .collect(
                StateCollector(
                    fragment = fragment,
                    mode = 1
                )
            )
    }
}
