/*
 * Holds the web_view layout's views, handed in by the constructor, so callers reach the frame,
 * progress bar, title text and web view directly.
 */
package app.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.material.textview.MaterialTextView;

import F1.a_2;

/** Binding of web_view: the in-app page preview with its title line and progress. */
public final class WebViewBinding implements a_2 {
    public final FrameLayout root;
    public final ProgressBar progressBar;
    public final MaterialTextView titleText;
    public final WebView webView;

    public WebViewBinding(FrameLayout root, ProgressBar progressBar, MaterialTextView titleText, WebView webView) {
        this.root = root;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.webView = webView;
    }

    /**
     * Answers b() with the root frame rather than any of the child views.
     */
    @Override
    public View b() {
        return root;
    }
}
