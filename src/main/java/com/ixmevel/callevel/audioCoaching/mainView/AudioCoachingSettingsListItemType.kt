/*
 * The intValue numbers act as RecyclerView view types for the three row kinds.
 */
package com.ixmevel.callevel.audioCoaching.mainView

enum class AudioCoachingSettingsListItemType(val intValue: Int) {
    HEADER(0),
    SETTING_OPTION(1),
    BUTTON(2)
}
