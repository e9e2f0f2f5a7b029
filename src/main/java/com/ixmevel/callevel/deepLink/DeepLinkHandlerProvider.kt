/*
 * Maps every DeepLinkViewType value to the handler it builds from the given context.
 */
package com.ixmevel.callevel.deepLink

import android.content.Context

object DeepLinkHandlerProvider{
    fun getHandlers(context: Context): Map<DeepLinkViewType, DeepLinkHandler>
            = DeepLinkViewType.values().associateWith { it.getHandler(context) }
}
