/*
 * A header row holding only the string resource id for its text.
 */
package com.ixmevel.callevel.audioCoaching.mainView

data class AudioCoachingSettingsListHeader(
    val headerTextResId: Int
) : AudioCoachingSettingsListItem(AudioCoachingSettingsListItemType.HEADER)
