/*
 * Base for every list row; its type tells the adapter which cell to build.
 */
package com.ixmevel.callevel.audioCoaching.mainView

sealed class AudioCoachingSettingsListItem(val type: AudioCoachingSettingsListItemType)
