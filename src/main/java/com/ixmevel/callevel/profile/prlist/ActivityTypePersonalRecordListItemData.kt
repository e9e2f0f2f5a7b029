/*
 * Stat row item: the statistic's name, its date and its value, all as display strings.
 */
package com.ixmevel.callevel.profile.prlist

data class ActivityTypePersonalRecordListItemData(
    val statType: String,
    val date: String,
    val stat: String
): ActivityTypePersonalRecordListItem(ActivityTypePersonalRecordListItemType.STAT)
