/*
 * Inflates the web_view layout and builds a WebViewBinding from its progress bar, message text and
 * web view, looked up in that order, and throws with the resource name of the first view that is
 * missing.
 */
package app.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.R
import app.binding.WebViewBinding
import app.views.ChildViews
import com.google.android.material.textview.MaterialTextView

object WebViewBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> WebViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): WebViewBinding {
        // Inflated unattached and added by hand on request; attachToParent with a null parent
        // throws at the !! assertion.
        val _v = inflater.inflate(R.layout.web_view, parent, false)
        if(attachToParent) parent!!.addView(_v)
        // id of the view being looked up, reported if it is missing
        var missingId = R.id.progressBar
        val progressBar = ChildViews.find(_v, R.id.progressBar) as ProgressBar?
        if (progressBar != null) {
            missingId = R.id.messageTextView
            val messageTextView = ChildViews.find(_v, R.id.messageTextView) as MaterialTextView?
            if (messageTextView != null) {
                missingId = R.id.webView
                val webView = ChildViews.find(_v, R.id.webView) as WebView?
                if (webView != null) {
                    // The root is cast to FrameLayout, so a layout with another root type throws
                    // ClassCastException.
                    return WebViewBinding(_v as FrameLayout,progressBar,messageTextView,webView)
                }
            }
        }
        // missingId still holds the last id looked up, which is the one whose lookup returned
        // null.
        val resourceName = _v.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
