package com.ixmevel.callevel.onboarding

import android.app.Activity

/**
 * Screens outside onboarding that onboarding leads to; the app provides them.
 */
interface OnboardingModuleNavigator {
    /**
     * The user may not use the app (too young): leave onboarding for the screen that says so.
     */
    fun blockUser(activity: Activity)
}
