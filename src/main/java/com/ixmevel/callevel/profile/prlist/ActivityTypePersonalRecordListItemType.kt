/*
 * Maps each list item kind to the integer view type the adapter uses.
 */
package com.ixmevel.callevel.profile.prlist

enum class ActivityTypePersonalRecordListItemType(val intValue: Int) {
    HEADER(0),
    STAT(1)
}
