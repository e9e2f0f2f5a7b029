/*
 * Button, header and setting-option rows extend this sealed base, each passing a fixed type.
 */
package com.ixmevel.callevel.guidedWorkouts.mainView

sealed class GuidedWorkoutsSettingsListItem(val type: GuidedWorkoutsSettingsListItemType)
