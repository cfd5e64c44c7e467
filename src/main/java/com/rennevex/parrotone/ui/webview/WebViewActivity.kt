/*
 * Shows a web page in a WebView under a toolbar, with the address and toolbar title taken from
 * intent extras that start writes. onCreate inflates the layout and then calls setupWebView.
 * setupWebView sets the title, adds a scheme to the address if it has none and begins loading. It
 * then installs a client that toggles the progress bar as pages start and finish, and turns on
 * JavaScript. Error messages appear as a snackbar on the root view.
 */
package com.rennevex.parrotone.ui.webview

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.rennevex.parrotone.base.BaseActivity
import com.rennevex.parrotone.util.hide
import com.rennevex.parrotone.util.show
import com.rennevex.parrotone.util.showSnackbar
import com.hachi.parrotone.R
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.rennevex.parrotone.ViewIds

class WebViewActivity : BaseActivity() {
    private val root by lazy { findViewById<View>(ViewIds.root) }
    private val toolbar by lazy { findViewById<Toolbar>(ViewIds.toolbar) }
    private val webview by lazy { findViewById<WebView>(ViewIds.webview) }
    private val progress_bar by lazy { findViewById<View>(ViewIds.progress_bar) }

    /**
     * The title and URL extras are written only by start in the companion object.
     */
    private fun getToolbarTitle(): String = intent.getStringExtra(TOOLBAR_TITLE_KEY)

    private fun getUrl(): String = intent.getStringExtra(URL_KEY)

    private fun setupWebView() {
        toolbar.title = getToolbarTitle()
        setSupportActionBar(toolbar)

        // Addresses given without a scheme are loaded over HTTPS
        var finalUrl = getUrl()
        if (!getUrl().startsWith("http://") && !getUrl().startsWith("https://")) {
            finalUrl = "https://${getUrl()}"
        }

        webview.loadUrl(finalUrl)
        webview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Hides the spinner that onPageStarted showed for this page.
                progress_bar.hide()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progress_bar.show()
            }

            // Loads each link navigation into this same WebView, so clicked links stay inside the
            // activity.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                view.loadUrl(request.url.toString())
                return false
            }
        }
        with(webview.settings) {
            javaScriptEnabled = true
        }
    }

    companion object {

        private const val TOOLBAR_TITLE_KEY = "TOOLBAR_TITLE_KEY"
        private const val URL_KEY = "URL_KEY"

        /**
         * Puts both extras that getToolbarTitle and getUrl read, so the activity is opened through
         * this method.
         */
        fun start(context: Context, title: String, url: String) {
            val i = Intent(context, WebViewActivity::class.java)
            i.putExtra(TOOLBAR_TITLE_KEY, title)
            i.putExtra(URL_KEY, url)
            context.startActivity(i)
        }
    }

    override fun shouldApplyTheme(): Boolean = false

    /**
     * The message is a resource id, passed straight to the root view's snackbar helper.
     */
    override fun showErrorMessage(message: Int) {
        root.showSnackbar(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        setupWebView()
    }
}
