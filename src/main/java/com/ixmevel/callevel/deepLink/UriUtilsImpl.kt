package com.ixmevel.callevel.deepLink

import android.net.Uri
import android.webkit.URLUtil

class UriUtilsImpl : UriUtils {
    override fun parseLinkAndGetQuery(link: String): String {
        val parsedLink = Uri.parse(link)
        // Kept encoded; DeepLinkQueryProcessor decodes each key and value after splitting.
        return parsedLink.encodedQuery ?: ""
    }

    override fun isValidLink(link: String): Boolean {
        // Checks URL form only.
        return URLUtil.isValidUrl(link)
    }
}
