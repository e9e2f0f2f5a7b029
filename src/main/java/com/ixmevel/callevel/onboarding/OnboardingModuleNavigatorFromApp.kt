package com.ixmevel.callevel.onboarding

import android.app.Activity
import android.content.Intent
import com.ixmevel.callevel.navigation.deepLink.DeepLinkSettings

/**
 * The app's answers to [OnboardingModuleNavigator].
 */
class OnboardingModuleNavigatorFromApp(private val deepLinkSettings: DeepLinkSettings) : OnboardingModuleNavigator {

    /**
     * Shows the age restriction screen; finishing the caller keeps Back from returning to the questions.
     */
    override fun blockUser(activity: Activity) {
        activity.startActivity(Intent(activity, OnboardingAgeRestriction::class.java))
        activity.finish()
    }
}
