/*
 * Turns a webpage deep link into a redirect to the in-app web view when its url parameter is an
 * http or https address, and otherwise to the start navigation item.
 */
package com.ixmevel.callevel.deepLink.handlers

import android.os.Bundle
import android.webkit.URLUtil
import com.ixmevel.callevel.WebViewActivity
import com.ixmevel.callevel.core.intent.NavIntentWrapper
import com.ixmevel.callevel.deepLink.DeepLinkHandler
import com.ixmevel.callevel.deepLink.DeepLinkOption
import com.ixmevel.callevel.deepLink.DeepLinkResult
import com.ixmevel.callevel.navigation.NavDrawerItemProvider

class DeepLinkWebpageHandler : DeepLinkHandler {
    override fun getResult(
        isQueryPrefixed: Boolean,
        link: String,
        params: Map<String, String>
    ): DeepLinkResult {
        val url: String? = params[DeepLinkOption.URL.toString()]
        // isNetworkUrl is false for a missing parameter, so a link with no url, or with a scheme
        // such as file:, goes to the start item.
        return if (URLUtil.isNetworkUrl(url)) {
            val bundle = Bundle()
            bundle.putString("webViewUrlIntentKey", url)
            DeepLinkResult.IntentRedirect(NavIntentWrapper(WebViewActivity::class.java, bundle))
        } else {
            DeepLinkResult.NavItemRedirect(NavDrawerItemProvider.NavDrawerItem.START_NAV_ITEM.name)
        }
    }
}
