/*
 * Events passed between the profile settings screen and its view model, grouped by which side
 * emits them.
 */
package com.ixmevel.callevel.settings.profile

sealed class ProfileSettingsEvent {
    sealed class View() : ProfileSettingsEvent() {
        object FirstDayOfWeekChanged : View()
    }

    sealed class ViewModel() : ProfileSettingsEvent() {
        object BroadcastDayOfWeekChanged : ViewModel()
    }
}
