package com.ixmevel.callevel.deepLink

class DeepLinkQueryProcessor(private val uriUtils: UriUtils) {
    companion object {
        val instance = DeepLinkQueryProcessor(UriUtilsImpl())
    }

    /**
     * Values stay percent-encoded. Pairs without '=' are dropped, "a=b=c" keeps "b", and a
     * repeated key keeps its last value.
     */
    fun getDeepLinkMap(link: String) = uriUtils.parseLinkAndGetQuery(link)
        .split("&")
        .map { it.split("=") }
        .filter { it.size > 1 }
        .map { it[0] to it[1] }
        .toMap()
}
