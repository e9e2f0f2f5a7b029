package com.ixmevel.callevel.deepLink

import android.content.Context
import android.net.Uri
import com.ixmevel.callevel.navigation.deepLink.DeepLinkHandlerProvider
import com.ixmevel.callevel.navigation.deepLink.DeepLinkResult
import com.ixmevel.callevel.navigation.deepLink.DeepLinkSettings
import com.ixmevel.callevel.navigation.deepLink.DefaultDeepLinkSettings

/**
 * Turns a link into the [DeepLinkResult] that the main screen carries out: an app deep link
 * ("callevel://..." or ".../deeplink?...") goes to the handler of its target view, any other valid
 * link to the web page handler. While logged out nothing is opened; a valid app deep link is kept
 * to be handled after login.
 */
class RKDeepLinkManager(
    private val handlerProvider: DeepLinkHandlerProvider,
    private val deepLinkQueryProcessor: DeepLinkQueryProcessor,
    private val deepLinkSettings: DeepLinkSettings,
    private val uriUtils: UriUtils
) {

    companion object {
        private var instance: RKDeepLinkManager? = null

        @JvmStatic
        fun currentInstance(context: Context): RKDeepLinkManager {
            // The first context passed builds the singleton; later contexts are ignored.
            instance = instance ?: RKDeepLinkManager(
                RKDeepLinkHandlerProvider(context.applicationContext),
                DeepLinkQueryProcessor.instance,
                DefaultDeepLinkSettings.currentInstance(context),
                UriUtilsImpl()
            )
            return requireNotNull(instance)
        }
    }

    fun canHandleDeepLink(link: String): Boolean =
        if (isCalleVelDeepLink(link)) isValidCalleVelDeepLink(link) else uriUtils.isValidLink(link)

    fun handleDeepLink(link: String): DeepLinkResult {
        val isUserLoggedIn = deepLinkSettings.isUserLoggedIn
        // Handlers run logged in or not (they are told which); only the result is dropped below.
        val result = if (isCalleVelDeepLink(link)) {
            val deepLinkMap = deepLinkQueryProcessor.getDeepLinkMap(link)
            // Only the handlers get the decoded link; the checks and the map use the raw link.
            deepLinkMap[DeepLinkOption.TARGET_VIEW.toString()]
                ?.let { handlerProvider.getHandler(it) }
                ?.getResult(isUserLoggedIn, Uri.decode(link), deepLinkMap)
                ?: DeepLinkResult.NotSupported("View not supported")
        } else if (uriUtils.isValidLink(link)) {
            handlerProvider.authenticatedWebViewHandler.getResult(isUserLoggedIn, link, emptyMap())
        } else {
            DeepLinkResult.NotSupported("It is not a valid link")
        }

        // Logged-out users get no navigation; valid deep links are kept for after login.
        if (!isUserLoggedIn) {
            if (isValidCalleVelDeepLink(link)) deepLinkSettings.deferredDeepLink = link
            return DeepLinkResult.NavigationNotRequired
        }
        return result
    }

    /**
     * A general web link containing this path also counts as an app deep link.
     */
    private fun isCalleVelDeepLink(link: String): Boolean =
        link.startsWith("callevel://") || link.contains("callevel.com/deeplink")

    /**
     * True only when a target view is present and a handler serves it.
     */
    private fun isValidCalleVelDeepLink(link: String): Boolean =
        deepLinkQueryProcessor.getDeepLinkMap(link)[DeepLinkOption.TARGET_VIEW.toString()]
            ?.let { handlerProvider.getHandler(it) } != null
}
