/*
 * Row kinds with the fixed integers the adapter returns as RecyclerView view types; the values
 * must stay distinct.
 */
package com.ixmevel.callevel.me.profile.prlist

enum class ActivityTypePersonalRecordListItemType(val intValue: Int) {
    HEADER(0),
    STAT(1)
}
