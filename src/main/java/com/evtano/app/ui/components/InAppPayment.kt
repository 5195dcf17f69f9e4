/*
 * Hosts a payment page in a full-screen dialog and turns each way of leaving it into one call of
 * onDone. Dismissing the dialog, the close button, or back with no WebView history all report
 * null, while a load of the app's own scheme reports its status parameter. The WebView is built
 * once in the AndroidView factory, which stores it in webViewRef so the back handler can walk its
 * history. Its chrome client writes progress so the bar recomposes. Navigation is sorted by scheme
 * in shouldOverrideUrlLoading: web links stay in the page and every other scheme is consumed and
 * handed to the system or to onDone.
 */
package com.evtano.app.ui.components

import android.content.Intent
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.evtano.app.Brand
import com.evtano.app.R
import com.evtano.app.ui.theme.AppIcons
import com.evtano.app.ui.theme.background
import com.evtano.app.ui.theme.primaryTeal
import com.evtano.app.ui.theme.surface

/**
 * Shows a payment page inside a full-screen WebView dialog.
 *  - third-party cookies are accepted
 *  - the app's own scheme ([Brand.SCHEME]) and intent:// links are intercepted, otherwise the
 *    WebView shows ERR_UNKNOWN_URL_SCHEME
 *  - completion is reported through the "status" query parameter of the app's own scheme
 *  - the WebView's wv flag is stripped from the user agent
 */
@Composable
fun InAppPaymentDialog(url: String, onDone: (status: String?) -> Unit) {
    // Stays null until the factory has run, and is set only after loadUrl. A back press before
    // that goes straight to onDone(null).
    var webViewRef by remember { mutableStateOf<WebView?>(null) }
    // Percent from 0 to 100, written by onProgressChanged. Holding it in Compose state makes the
    // bar appear and disappear as loading moves.
    var progress by remember { mutableStateOf(0) }

    // Clicking outside is turned off, so the flow ends only through back, the close button or a
    // scheme link. usePlatformDefaultWidth = false lets the content fill the whole screen instead
    // of a dialog-sized box.
    Dialog(
        onDismissRequest = { onDone(null) },
        properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false),
    ) {
        // Back first steps through the WebView history, so a redirect from the gateway to a bank
        // page can be undone. It cancels with null only once no history is left.
        BackHandler {
            val wc = webViewRef
            if (wc != null && wc.canGoBack()) wc.goBack() else onDone(null)
        }
        Column(
            Modifier.fillMaxSize().background(background),
        ) {
            Row(
                Modifier.fillMaxWidth().background(primaryTeal).statusBarsPadding()
                    .padding(horizontal = 6.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                IconButton(onClick = { onDone(null) }) {
                    Icon(AppIcons.close, null, tint = surface)
                }
                Icon(AppIcons.shield, null, Modifier.size(18.dp), tint = surface)
                Spacer(Modifier.width(6.dp))
                Text(
                    stringResource(R.string.pay_secure_title),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = surface,
                )
            }
            // The bar shows only mid-load. It is hidden at 0 before the first report and at 100
            // once loaded. A value of 45 is drawn as 0.45.
            if (progress in 1..99) {
                LinearProgressIndicator(
                    progress = { progress / 100f },
                    modifier = Modifier.fillMaxWidth(),
                    color = primaryTeal,
                )
            }
            // weight(1f) gives the WebView all the height left below the header and the bar.
            // navigationBarsPadding keeps the page bottom above the system navigation bar.
            Box(Modifier.weight(1f).fillMaxWidth().navigationBarsPadding(), contentAlignment = Alignment.TopStart) {
                AndroidView(
                    modifier = Modifier.fillMaxSize(),
                    factory = { ctx ->
                        WebView(ctx).apply {
                            // Scripts and DOM storage are enabled for the page, while file and
                            // content URLs are kept out of its reach.
                            settings.javaScriptEnabled = true
                            settings.domStorageEnabled = true
                            settings.allowContentAccess = false
                            settings.allowFileAccess = false
                            settings.setSupportMultipleWindows(false)
                            settings.javaScriptCanOpenWindowsAutomatically = true
                            val cm = CookieManager.getInstance()
                            cm.setAcceptCookie(true)
                            cm.setAcceptThirdPartyCookies(this, true)
                            // For example "...; wv) AppleWebKit" becomes "...) AppleWebKit". A
                            // string without "; wv)" is left as it is.
                            settings.userAgentString =
                                settings.userAgentString.replace("; wv)", ")")
                            webChromeClient = object : WebChromeClient() {
                                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                                    // This assigns Compose state from the WebView callback, and
                                    // that assignment is what redraws the progress bar.
                                    progress = newProgress
                                }
                            }
                            // Returning false lets the WebView load the URL itself. Returning true
                            // marks it handled, and the WebView stays on the current page.
                            webViewClient = object : WebViewClient() {
                                override fun shouldOverrideUrlLoading(
                                    view: WebView,
                                    request: WebResourceRequest,
                                ): Boolean {
                                    val target = request.url
                                    // The scheme is lowercased so "HTTPS" still counts as web. A
                                    // URL with no scheme falls through to the else branch.
                                    when (target.scheme?.lowercase()) {
                                        "http", "https" -> return false
                                        Brand.SCHEME -> {
                                            // A link carrying status=success passes "success". A
                                            // link without the parameter passes null, which looks
                                            // the same as a cancel.
                                            onDone(target.getQueryParameter("status"))
                                            return true
                                        }
                                        "intent" -> {
                                            runCatching {
                                                // Adding BROWSABLE and clearing the component and
                                                // selector means the intent resolves only through
                                                // matching browsable filters, never to an activity
                                                // class named in the link.
                                                val intent = Intent.parseUri(target.toString(), Intent.URI_INTENT_SCHEME).apply {
                                                    addCategory(Intent.CATEGORY_BROWSABLE)
                                                    component = null
                                                    selector = null
                                                    // Drop URI permission grants carried by the link
                                                    flags = flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
                                                }
                                                // If the launch throws, for instance because no app
                                                // handles it, the link's browser_fallback_url is
                                                // tried. Only https fallbacks are loaded in the
                                                // page; anything else is dropped without notice.
                                                val started = runCatching { ctx.startActivity(intent) }.isSuccess
                                                if (!started) {
                                                    val fallback = intent.getStringExtra("browser_fallback_url")
                                                        ?.takeIf { it.startsWith("https://") }
                                                    if (fallback != null) view.loadUrl(fallback)
                                                }
                                            }
                                            return true
                                        }
                                        else -> {
                                            // Other schemes, such as payment app links, are
                                            // offered to the system as ACTION_VIEW. If no activity
                                            // accepts one, a long toast is shown and the page
                                            // stays where it was.
                                            val launched = runCatching {
                                                ctx.startActivity(Intent(Intent.ACTION_VIEW, target))
                                            }.isSuccess
                                            if (!launched) {
                                                Toast.makeText(ctx, ctx.getString(R.string.pay_no_upi_app), Toast.LENGTH_LONG).show()
                                            }
                                            return true
                                        }
                                    }
                                }
                            }
                            // This runs once, inside the factory. Because AndroidView has no
                            // update block here, a later change to url does not reload the page.
                            loadUrl(url)
                            webViewRef = this
                        }
                    },
                    onRelease = { it.destroy() },
                )
            }
        }
    }
}
