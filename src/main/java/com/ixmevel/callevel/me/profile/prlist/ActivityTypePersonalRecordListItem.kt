/*
 * Base of list rows; each subclass fixes the row type that the adapter uses as its view type.
 */
package com.ixmevel.callevel.me.profile.prlist

sealed class ActivityTypePersonalRecordListItem(val type: ActivityTypePersonalRecordListItemType)
