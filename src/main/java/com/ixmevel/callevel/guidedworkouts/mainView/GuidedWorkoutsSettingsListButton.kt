/*
 * Describes a button row: the string resource for its title and the view event it emits when
 * clicked, tagged BUTTON through its sealed parent.
 */
package com.ixmevel.callevel.guidedWorkouts.mainView

import com.ixmevel.callevel.guidedworkouts.mainView.GuidedWorkoutsSettingsViewEvent
import androidx.annotation.StringRes

data class GuidedWorkoutsSettingsListButton(
    @StringRes val buttonTitleResId: Int,
    val onButtonClickEvent: GuidedWorkoutsSettingsViewEvent
) : GuidedWorkoutsSettingsListItem(GuidedWorkoutsSettingsListItemType.BUTTON)
