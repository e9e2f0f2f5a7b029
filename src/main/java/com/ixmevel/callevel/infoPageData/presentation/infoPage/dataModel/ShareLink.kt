/*
 * Holds a page's share URL plus optional text to go with it.
 */
package com.ixmevel.callevel.infoPageData.presentation.infoPage.dataModel

data class ShareLink(val url: String, val text: String?)
