/*
 * Runs LoadUrlDelayJob while the fragment's lifecycle is at least CREATED and cancels it when the
 * lifecycle drops below that state.
 */
package app.settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.binding.WebViewBinding

class LoadUrlWhenCreatedJob(
    private val fragment: UrlPreviewFragment,
    private val binding: WebViewBinding,
    private val url: String
) {
    suspend operator fun invoke(){
        fragment.repeatOnLifecycle(Lifecycle.State.CREATED) { LoadUrlDelayJob(binding, url)() }
    }
}
