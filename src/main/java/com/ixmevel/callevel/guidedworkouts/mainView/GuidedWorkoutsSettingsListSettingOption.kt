/*
 * Setting row pairing a name resource, shown as the title, with a value resource, shown as the
 * subtitle, plus the event emitted when tapped; tagged SETTING_OPTION.
 */
package com.ixmevel.callevel.guidedWorkouts.mainView

import com.ixmevel.callevel.guidedworkouts.mainView.GuidedWorkoutsSettingsViewEvent
import androidx.annotation.StringRes

data class GuidedWorkoutsSettingsListSettingOption(
    @StringRes val settingNameResId: Int,
    @StringRes val settingValueResId: Int,
    val onOptionClickEvent: GuidedWorkoutsSettingsViewEvent
) : GuidedWorkoutsSettingsListItem(GuidedWorkoutsSettingsListItemType.SETTING_OPTION)
