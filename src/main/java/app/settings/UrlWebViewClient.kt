package app.settings

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.binding.WebViewBinding
import com.solbeno.presentation.R

/** The web preview's page client: the progress shows while a page loads, then the title names the page. */
class UrlWebViewClient(
    private val fragment: UrlPreviewFragment,
    private val binding: WebViewBinding,
) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView, url: String?) {
        binding.progressBar.visibility = View.GONE
        if (fragment.isAdded) binding.titleText.text = "${fragment.getString(R.string.app_name)} - ${view.title}"
    }
}
