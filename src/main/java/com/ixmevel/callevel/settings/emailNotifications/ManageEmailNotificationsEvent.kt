/*
 * Events for the email notifications settings screen, split into View and ViewModel groups under
 * one sealed hierarchy, so a when over them can be exhaustive.
 */
package com.ixmevel.callevel.settings.emailNotifications

import com.ixmevel.callevel.marketing.api.data.EmailSettingsDTO

internal sealed class ManageEmailNotificationsEvent {
    sealed class View : ManageEmailNotificationsEvent() {
        data class Stopped(val emailNotificationsDTO: EmailSettingsDTO) : View()
        object ShoeTrackerCellToggled : View()
        object Created : View()
    }

    sealed class ViewModel : ManageEmailNotificationsEvent() {
        data class SettingsLoaded(val emailNotificationsDTO: EmailSettingsDTO) : ViewModel()
        object ShowLoading : ViewModel()
        object HideLoading : ViewModel()
        /**
         * hasInternet defaults to true, so a failure raised without it is treated as having a
         * connection.
         */
        data class SettingsFailedToLoad(val hasInternet: Boolean = true) : ViewModel()
    }
}
