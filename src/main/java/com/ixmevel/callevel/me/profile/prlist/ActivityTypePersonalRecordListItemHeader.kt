/*
 * A section header row, always typed HEADER, with an Int icon and an activity-type name.
 */
package com.ixmevel.callevel.me.profile.prlist

data class ActivityTypePersonalRecordListItemHeader(
    val icon: Int,
    val activityType: String
) : ActivityTypePersonalRecordListItem(ActivityTypePersonalRecordListItemType.HEADER)
