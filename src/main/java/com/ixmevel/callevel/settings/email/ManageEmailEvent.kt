/*
 * Closed set of screen events, split into two sealed branches, so a `when` over `View` or
 * `ViewModel` can be exhaustive without an else branch.
 */
package com.ixmevel.callevel.settings.email

import com.ixmevel.callevel.marketing.api.data.EmailSettingsDTO

@Suppress("SimpleClassName")
sealed class ManageEmailEvent {

    sealed class View : ManageEmailEvent() {
        object Created : View()

        /**
         * Stopped carries an `EmailSettingsDTO` payload with the event.
         */
        data class Stopped(val emailNotificationsDTO: EmailSettingsDTO) : View()

        object ShoeTrackerCellToggled : View()
    }

    sealed class ViewModel : ManageEmailEvent() {
        object ShowLoading : ViewModel()
        object HideLoading : ViewModel()
        data class SettingsLoaded(val emailNotificationsDTO: EmailSettingsDTO) : ViewModel()
        /**
         * `hasInternet` defaults to true, so creating this event without an argument reports a
         * failure with connectivity assumed present.
         */
        data class SettingsFailedToLoad(val hasInternet: Boolean = true) : ViewModel()
    }
}
