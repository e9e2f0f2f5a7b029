/*
 * Decides whether a link can be handled and turns it into a DeepLinkResult. Links with the
 * CalleVel prefix or path go to the handler named by the query's target-view entry. Other links
 * that pass the URI check go to the default handler. Login state is read from the settings, and a
 * logged-out user gets no navigation, with valid CalleVel links stored as deferred.
 */
package com.ixmevel.callevel.deepLink

import android.content.Context
import android.net.Uri
import com.ixmevel.callevel.navigation.deepLink.DeepLinkSettings
import com.ixmevel.callevel.navigation.deepLink.DefaultDeepLinkSettings

class DeepLinkManager(private val handlers: Map<DeepLinkViewType, DeepLinkHandler>,
                      private val deepLinkQueryProcessor: DeepLinkQueryProcessor,
                      private val deepLinkSettings: DeepLinkSettings,
                      private val defaultUriHandler: DeepLinkHandler,
                      private val uriUtils: UriUtils) {

    companion object {
        private var instance: DeepLinkManager? = null
        @JvmStatic
        fun currentInstance(context: Context): DeepLinkManager {
            // Built once on the first call; later calls reuse it and ignore the context they pass.
            instance = instance ?: DeepLinkManager(
                    DeepLinkHandlerProvider.getHandlers(context),
                    DeepLinkQueryProcessor.instance,
                    DefaultDeepLinkSettings.currentInstance(context),
                    DefaultUriHandler(),
                    UriUtilsImpl()
            )
            return instance as DeepLinkManager
        }
    }

    /**
     * CalleVel links must name a target view that has a handler; any other link only needs to pass
     * the URI check.
     */
    fun canHandleDeepLink(link: String): Boolean {
        return if (isCalleVelDeepLink(link))
            isValidCalleVelDeepLink(link)
        else isValidGeneralLink(link)
    }

    fun handleDeepLink(link: String): DeepLinkResult {

        // Only handlers receive the decoded link; the CalleVel check and the query map use the raw
        // link, so encoded separators stay inside their values.
        val result = link.let{ urlDecoder(it)}
                .let { decodedLink ->
                    if (isCalleVelDeepLink(link)) {
                        val deepLinkMap = deepLinkQueryProcessor.getDeepLinkMap(link)

                        // A missing target-view entry or a view with no handler both fall through
                        // to NotSupported.
                        return@let deepLinkMap[DeepLinkOption.TARGET_VIEW.toString()]?.let {
                            handlers[DeepLinkViewType.fromViewName(it)]?.getResult(isUserLoggedIn(), decodedLink, deepLinkMap)
                        } ?: DeepLinkResult.NotSupported("View not supported")

                    } else if (isValidGeneralLink(link)) {
                        return@let defaultUriHandler.getResult(isUserLoggedIn(), link, emptyMap())
                    } else {
                        return@let DeepLinkResult.NotSupported("It is not a valid link")
                    }
                }

        // Logged-out users get no navigation; valid deep links are kept for after login
        if (!isUserLoggedIn()) {
            // Only CalleVel links whose target view has a handler are kept; the result built above
            // is dropped either way.
            if (shouldDeferDeepLink(link)) deepLinkSettings.deferredDeepLink = link
            return DeepLinkResult.NavigationNotRequired
        }
        return result
    }

    private fun urlDecoder(url: String): String{
        // Keeps '+' and does not throw on a malformed percent escape.
        return Uri.decode(url)
    }

    private fun isUserLoggedIn(): Boolean = deepLinkSettings.isUserLoggedIn

    /**
     * Checks login itself, so it is false for any logged-in user.
     */
    private fun shouldDeferDeepLink(link: String): Boolean =
            if(!deepLinkSettings.isUserLoggedIn
                    && isValidCalleVelDeepLink(link)) true else false

    /**
     * A general web link containing this path also counts as a CalleVel deep link.
     */
    private fun isCalleVelDeepLink(link: String): Boolean =
            if (link.startsWith("callevel://")
                    || link.contains("callevel.com/deeplink")) true else false


    private fun isValidCalleVelDeepLink(link: String): Boolean  =
            deepLinkQueryProcessor.getDeepLinkMap(link)
                    .get(DeepLinkOption.TARGET_VIEW.toString())
                    ?.let { DeepLinkViewType.fromViewName(it) }
                    ?.let { handlers.containsKey(it) } == true


    private fun isValidGeneralLink(link: String): Boolean  = uriUtils.isValidLink(link)

}
