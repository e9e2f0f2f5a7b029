package com.ixmevel.callevel.onboarding

/**
 * What the sign-up screen reports to SignupViewModel. Page numbers are the carousel's 1-based
 * pages.
 */
internal sealed interface SignupUiEvent {
    object ScreenShown : SignupUiEvent
    data class SignUpClicked(val pageNum: Int) : SignupUiEvent
    data class LoginClicked(val pageNum: Int) : SignupUiEvent

    /** The ASICS ID page redirected back with a sign-in code for the pending code verifier. */
    data class SignInDeepLink(val code: String, val codeVerifier: String) : SignupUiEvent

    /** The ASICS ID page redirected back with an error, or without a code. */
    data class SignInDeepLinkError(val message: String) : SignupUiEvent
    data class CarouselPageLanded(val previousPage: Int, val currentPage: Int) : SignupUiEvent
    data class CarouselSummary(val maxPosition: Int) : SignupUiEvent
}
