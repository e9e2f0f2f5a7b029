package com.ixmevel.callevel.navigation.redirect

import com.ixmevel.callevel.core.intent.IntentWrapper

/**
 * Where the main screen goes on resume.
 */
sealed class AppStartRedirectResult {
    /** Stay on the main screen. */
    object RedirectNotRequired : AppStartRedirectResult()

    /** Leave the main screen as it is for this resume (it is restarting). */
    object DoNotProceed : AppStartRedirectResult()

    /** Open this screen over the main screen. */
    data class RedirectToActivity(val intentWrapper: IntentWrapper) : AppStartRedirectResult()

    /** Open this screen instead of the main screen, which finishes. */
    data class RedirectToActivityAndFinish(val intentWrapper: IntentWrapper) : AppStartRedirectResult()
}
