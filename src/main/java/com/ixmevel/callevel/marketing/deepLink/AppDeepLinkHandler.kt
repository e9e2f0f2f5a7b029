package com.ixmevel.callevel.marketing.deepLink

import android.net.Uri

interface AppDeepLinkHandler {
    /**
     * Returns `true` if this handler supports the provided Uri.
     * */
    fun canHandleUri(uri: Uri): Boolean

    /**
     * Processes the deep link URI as long as this handler can handle it.
     */
    fun handleDeepLinkIfValid(uri: Uri) {
        // handleUri runs only when canHandleUri returns true; unsupported Uris are ignored without
        // error.
        if (canHandleUri(uri)) {
            handleUri(uri)
        }
    }

    /**
     * Processes the given Uri.
     */
    fun handleUri(uri: Uri)
}
