/*
 * Shows a centred spinner while an embedded Android WebView loads a page. WebViewScreen keeps one
 * remembered boolean that the WebView's client callbacks write: onPageStarted sets it true and
 * onPageFinished sets it false, and because it is Compose state each change recomposes the screen
 * to show or drop the spinner. The WebView is built once in the AndroidView factory, which applies
 * its settings and client and loads the url; the update block calls loadUrl on that same view.
 */
package com.ixmevel.callevel.healthconnect.healthConnect

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.ixmevel.callevel.ui.compose.theme.DsColor
import com.ixmevel.callevel.ui.compose.theme.DsSize

/**
 * Fills all available space with the light foundation colour and centres a 32 dp indeterminate
 * spinner in it.
 */
@Composable
fun CircularIndeterminateProgressBar() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = DsColor.foundationLightest),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.width(DsSize.DP_32),
            color = DsColor.foundationMediumDark,
            trackColor = DsColor.foundationLight
        )
    }
}

@Composable
fun WebViewScreen(modifier: Modifier, url: String) {
    // Starts true so the spinner shows before the first onPageStarted arrives; remember keeps one
    // state object across recompositions, which the callbacks below rely on.
    val loadingDialogScreen = remember { mutableStateOf(true) }
    if (loadingDialogScreen.value)
        CircularIndeterminateProgressBar()

    AndroidView(
        factory = { context -> WebView(context).apply {
            webViewClient = WebViewClient()
            // With useWideViewPort, the page is laid out at its viewport width and zoomed out so
            // that width fits the view.
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.setSupportZoom(true)
            /***
             * A custom WebViewClient to keep track of web page loading state while setting up the loadingDialogScreen variable
             */
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // The next navigation sets the flag again, so each page load shows the spinner
                    // until it finishes.
                    loadingDialogScreen.value = false
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    loadingDialogScreen.value = true
                }
            }
            loadUrl(url)
        } },
        modifier = modifier,
        update = { webView -> webView.loadUrl(url) }
    )

}
