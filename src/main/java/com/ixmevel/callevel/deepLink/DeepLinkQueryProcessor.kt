package com.ixmevel.callevel.deepLink

import android.net.Uri

class DeepLinkQueryProcessor(private val uriUtils: UriUtils) {
    companion object {
        val instance = DeepLinkQueryProcessor(UriUtilsImpl())
    }

    /**
     * Keys and values are decoded after the split, so encoded separators stay in their value.
     * Pairs without '=' are dropped, "a=b=c" keeps "b", and a repeated key keeps its last value.
     */
    fun getDeepLinkMap(link: String) = uriUtils.parseLinkAndGetQuery(link)
        .split("&")
        .map { it.split("=") }
        .filter { it.size > 1 }
        .map { Uri.decode(it[0]) to Uri.decode(it[1]) }
        .toMap()
}
