/*
 * Header row holding only a string resource id, tagged with the HEADER item type.
 */
package com.ixmevel.callevel.guidedWorkouts.mainView

import androidx.annotation.StringRes

data class GuidedWorkoutsSettingsListHeader(
    @StringRes val headerTextResId: Int
) : GuidedWorkoutsSettingsListItem(GuidedWorkoutsSettingsListItemType.HEADER)
