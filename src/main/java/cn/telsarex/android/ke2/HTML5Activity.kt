/*
 * Shows a web page full screen under a title bar. Callers use Launcher.start or startWithDate,
 * which pack the url, the title and an optional date into the intent. onCreate reads these back,
 * fills the header, configures the WebView and loads the url. UrlLoadingWebViewClient is attached
 * so that links the page follows load again in the same WebView. The back icon finishes the
 * activity.
 */
package cn.telsarex.android.ke2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * 加载H5界面的Activity
 */
class HTML5Activity : AppCompatActivity() {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_html5)

        val decorView: View = window.decorView
        val option = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        decorView.systemUiVisibility = option
        // As on the other screens, on Lollipop and newer these flags overwrite the earlier ones,
        // dropping LAYOUT_STABLE and requesting dark status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        val url = intent.getStringExtra("url")

        val title = intent.getStringExtra("title")
        findViewById<TextView>(R.id.title).text = title

        val date = intent.getStringExtra("date")
        // Only startWithDate supplies "date"; when start is used the extra is null and tv_date
        // keeps what the layout gives it.
        if (date != null) {
            findViewById<TextView>(R.id.tv_date).text = date
        }

        val mWebView = findViewById<WebView>(R.id.web_view)
        mWebView.isDrawingCacheEnabled = true
        mWebView.webChromeClient = WebChromeClient()
        val webSettings: WebSettings = mWebView.getSettings()
        // Several settings below are set more than once, and each call overwrites the previous
        // one, so the last value set before loadUrl is the one used; overview mode starts false
        // here but is set true further down.
        webSettings.loadWithOverviewMode = false
        webSettings.setSaveFormData(true)
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        mWebView.isFocusable = true

        webSettings.useWideViewPort = true
        webSettings.setSavePassword(true);
        webSettings.setGeolocationEnabled(true);            //启用地理定位
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);                         //缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);                   //设置缓存模式( webview 缓存 )
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true); // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setSupportMultipleWindows(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 on, an HTTPS page may not load any HTTP subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        }
        webSettings.loadWithOverviewMode = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.loadsImagesAutomatically = true
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.setDomStorageEnabled(true)
        mWebView.getSettings().setDomStorageEnabled(true)
        // This final call turns wide viewport off again, overriding the four earlier true calls,
        // so the page's viewport meta tag is ignored and the layout width equals the WebView's own
        // width.
        mWebView.getSettings().setUseWideViewPort(false)
        mWebView.loadUrl(url)
        // This is attached right after loadUrl in the same call. Its shouldOverrideUrlLoading
        // reloads each followed link in this WebView and returns true, so no outside app is asked
        // to open it.
        mWebView.setWebViewClient(UrlLoadingWebViewClient())
    }

    companion object Launcher {
        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, HTML5Activity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

        fun startWithDate(context: Context, title: String, url: String, date: String) {
            val intent = Intent(context, HTML5Activity::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("date", date)
            context.startActivity(intent)
        }
    }

}
