package com.ixmevel.callevel.navigation.redirect

import android.app.Activity
import android.content.Intent
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.services.livetrip.Status

/**
 * What the main screen knows on resume that decides whether it hands over to another screen
 * ([RKActivityRedirectHandler]).
 */
data class AppStartRedirectConfig(
    val activity: Activity,
    val startLiveTripActivity: Boolean,
    val isLocaleUpdated: Boolean,
    val preferenceManager: RKPreferenceManager,
    val intent: Intent,
    val liveTripServiceStatus: Status
)
