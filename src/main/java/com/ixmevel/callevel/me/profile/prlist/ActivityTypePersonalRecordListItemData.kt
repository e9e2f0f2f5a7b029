/*
 * A stat row holding its label, date and value as display strings, always typed STAT.
 */
package com.ixmevel.callevel.me.profile.prlist

data class ActivityTypePersonalRecordListItemData(
    val statType: String,
    val date: String,
    val stat: String
) : ActivityTypePersonalRecordListItem(ActivityTypePersonalRecordListItemType.STAT)
