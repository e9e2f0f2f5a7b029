package com.ixmevel.callevel.performance

/** The performance traces the app times. */
sealed class ActivePerformanceTrace {
    /** From app start until a logged-in user reaches the start screen. */
    object TimeToStartLoggedIn : ActivePerformanceTrace()

    /** From the sign-up/sign-in request after the OAuth step until its outcome. */
    object TimeToAuthPostOA : ActivePerformanceTrace()
}
