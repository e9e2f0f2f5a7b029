/*
 * Resolves a webpage deep link. A network URL in the "url" parameter opens WebViewActivity with
 * that URL in the extras. Anything else falls back to the start screen's nav item.
 */
package com.ixmevel.callevel

import android.os.Bundle
import android.webkit.URLUtil
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandler
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.startscreen.StartNavItem

class DeepLinkWebpageHandler : DeepLinkHandler {
    override fun getResult(isAuthorized: Boolean, link: String, params: Map<String, String>): DeepLinkResult {
        val webpage = params["url"]
        // isNetworkUrl is false for null, so a missing "url" parameter takes the fallback, and
        // only http and https addresses pass.
        return if (URLUtil.isNetworkUrl(webpage)) {
            val bundle = Bundle().apply {
                putString(WEB_VIEW_URL, webpage)
            }
            val navIntentWrapper = NavIntentWrapper(WebViewActivity::class.java, bundle)
            DeepLinkResult.IntentRedirect(navIntentWrapper)
        } else {
            DeepLinkResult.NavItemRedirect(StartNavItem.internalName)
        }
    }

    companion object {
        /**
         * Bundle key under which the URL is put.
         */
        const val WEB_VIEW_URL = "webViewUrlIntentKey"
    }
}
