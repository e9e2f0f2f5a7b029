package com.ixmevel.callevel.onboarding

/**
 * What SignupViewModel asks the sign-up screen to do.
 */
internal sealed interface SignupEvent {
    sealed interface ViewModel : SignupEvent {
        /** The device is offline, so the ASICS ID page was not opened. */
        object NoInternetAvailable : ViewModel

        /** Signing in failed; the screen tells the user. */
        object Error : ViewModel

        /** An account signed in; isNewAccount is true when it was just created. */
        data class BroadcastLogin(val isNewAccount: Boolean) : ViewModel

        sealed interface Navigation : ViewModel {
            /** An existing account: go to the main screen. */
            object Start : Navigation

            /** A new account: go through onboarding. */
            object Onboarding : Navigation
        }
    }
}
