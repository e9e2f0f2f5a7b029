/*
 * Base of both list item kinds; each one fixes its own view type.
 */
package com.ixmevel.callevel.profile.prlist

sealed class ActivityTypePersonalRecordListItem(
    val type: ActivityTypePersonalRecordListItemType
)
