package com.ixmevel.callevel.onboarding

/**
 * What onboarding needs from the app.
 */
interface OnboardingModuleDependenciesProvider {
    val syncSettings: OnboardingModuleSyncSettings
}
