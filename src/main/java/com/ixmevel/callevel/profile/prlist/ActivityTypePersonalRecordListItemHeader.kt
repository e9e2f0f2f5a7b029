/*
 * Section header item: a drawable resource id for the icon and the activity type's name.
 */
package com.ixmevel.callevel.profile.prlist

import androidx.annotation.DrawableRes

data class ActivityTypePersonalRecordListItemHeader(
    @DrawableRes val icon: Int,
    val activityType: String
): ActivityTypePersonalRecordListItem(ActivityTypePersonalRecordListItemType.HEADER)
