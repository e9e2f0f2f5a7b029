/*
 * Resolves deep link handlers by view type: each creator lists the view types it serves, and a
 * handler is built from the first creator that matches.
 */
package com.ixmevel.callevel.navigation.deepLink

interface DeepLinkHandlerProvider {
    fun allHandlerCreators(): List<DeepLinkHandlerCreator>
    fun authenticatedWebViewCreators(): DeepLinkHandlerCreator
    /**
     * Calls createHandler on every read; nothing is stored.
     */
    val authenticatedWebViewHandler: DeepLinkHandler
        get() = authenticatedWebViewCreators().createHandler()
    fun getHandler(viewType: String): DeepLinkHandler? {
        // List order settles overlaps, and an unmatched view type returns null without creating a
        // handler.
        return allHandlerCreators().firstOrNull {
            it.viewTypes.contains(viewType)
        }?.createHandler()
    }
}
