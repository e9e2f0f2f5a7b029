/*
 * Declares link validation and raw query extraction behind one swappable interface.
 */
package com.ixmevel.callevel.deepLink

interface UriUtils {
    fun isValidLink(link: String): Boolean
    fun parseLinkAndGetQuery(link: String): String
}
