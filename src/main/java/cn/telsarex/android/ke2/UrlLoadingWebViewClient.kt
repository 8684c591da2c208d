package cn.telsarex.android.ke2

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Keeps every navigation inside the same WebView.
 */
class UrlLoadingWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        view?.loadUrl(url)
        return true
    }
}
