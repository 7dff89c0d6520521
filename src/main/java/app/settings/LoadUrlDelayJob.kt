/*
 * Waits 300 milliseconds, then loads the given URL into the binding's web view.
 */
package app.settings

import app.binding.WebViewBinding
import kotlinx.coroutines.delay

class LoadUrlDelayJob(
    private val binding: WebViewBinding,
    private val url: String
) {
    suspend operator fun invoke(){
        delay(300)
        binding.webView.loadUrl(url)
    }
}
