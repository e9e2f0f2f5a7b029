package com.ixmevel.callevel.onboarding

/**
 * State of the sign-up lander: authProgressVisible is true while a sign-in code from the ASICS ID
 * page is being exchanged for an account.
 */
internal data class SignupUiState(
    val authProgressVisible: Boolean = false
)
