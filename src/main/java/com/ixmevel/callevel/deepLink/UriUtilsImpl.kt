package com.ixmevel.callevel.deepLink

import android.net.Uri
import android.webkit.URLUtil

import java.net.URLDecoder

class UriUtilsImpl : UriUtils {
    override fun parseLinkAndGetQuery(link: String): String {
        val decodedLink = URLDecoder.decode(link, "UTF-8")
        val parsedLink = Uri.parse(decodedLink)
        return parsedLink.query ?: ""
    }

    override fun isValidLink(link: String): Boolean {
        // Checks URL form only.
        return URLUtil.isValidUrl(link)
    }
}
