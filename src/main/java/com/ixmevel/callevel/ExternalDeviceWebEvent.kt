package com.ixmevel.callevel

/**
 * What ExternalDeviceWebViewModel tells the device authorization screen.
 */
sealed class ExternalDeviceWebEvent {
    sealed class ViewModel : ExternalDeviceWebEvent() {
        /**
         * Load [newUrl] with [headers], which sign the user in to the app's own web pages.
         */
        data class AuthenticatedData(val newUrl: String, val headers: Map<String, String>) : ViewModel()

        /**
         * The page request is made: the loading dialog can go.
         */
        object LoadingDismiss : ViewModel()
    }
}
