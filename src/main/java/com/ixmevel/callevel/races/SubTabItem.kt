/*
 * Holds one sub-tab's navigation key and value as a pair.
 */
package com.ixmevel.callevel.races

data class SubTabItem(
    val subTabNavKey: String,
    val subTabNavValue: String
)
