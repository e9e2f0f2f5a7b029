/*
 * A list row showing a titled button that emits its stored event when clicked.
 */
package com.ixmevel.callevel.audioCoaching.mainView

data class AudioCoachingSettingsListButton(
    val buttonTitleResId: Int,
    val onButtonClickEvent: AudioCoachingSettingsViewEvent
) : AudioCoachingSettingsListItem(AudioCoachingSettingsListItemType.BUTTON)
