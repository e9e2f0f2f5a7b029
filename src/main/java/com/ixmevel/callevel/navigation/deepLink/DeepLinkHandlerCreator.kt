package com.ixmevel.callevel.navigation.deepLink

/**
 * Creates the [DeepLinkHandler] of the deep link view types it lists (see [DeepLinkHandlerProvider]).
 */
interface DeepLinkHandlerCreator {
    val viewTypes: List<String>

    fun createHandler(): DeepLinkHandler
}
