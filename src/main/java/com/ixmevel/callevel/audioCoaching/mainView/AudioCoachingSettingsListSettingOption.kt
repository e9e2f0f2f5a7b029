/*
 * A two-line setting row: string ids for the name and the current value, plus the event a click
 * emits.
 */
package com.ixmevel.callevel.audioCoaching.mainView

data class AudioCoachingSettingsListSettingOption(
    val settingNameResId: Int,
    val settingValueResId: Int,
    val onOptionClickEvent: AudioCoachingSettingsViewEvent
) : AudioCoachingSettingsListItem(AudioCoachingSettingsListItemType.SETTING_OPTION)
