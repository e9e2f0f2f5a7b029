/*
 * Row kinds, each paired with a distinct integer code from 0 to 2.
 */
package com.ixmevel.callevel.guidedWorkouts.mainView

enum class GuidedWorkoutsSettingsListItemType(val intValue: Int) {
    HEADER(0),
    SETTING_OPTION(1),
    BUTTON(2);
}
