package com.ixmevel.callevel.onboarding

import android.content.Context
import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.onboarding.abtest.YourFirstWorkoutTestHolder

/**
 * Entry point of onboarding: ModuleFactory.initializeOnboardingModule hands it the app's
 * dependencies and navigator at start.
 */
object OnboardingModule {

    private lateinit var dependenciesProvider: OnboardingModuleDependenciesProvider

    lateinit var navigator: OnboardingModuleNavigator
        private set

    @JvmStatic
    fun init(context: Context, dependenciesProvider: OnboardingModuleDependenciesProvider, navigator: OnboardingModuleNavigator) {
        this.dependenciesProvider = dependenciesProvider
        this.navigator = navigator
    }

    @JvmStatic
    fun getSyncSettings(): OnboardingModuleSyncSettings = dependenciesProvider.syncSettings

    /**
     * The A/B test of the "your first workout" onboarding question (the app's A/B test provider lists it).
     */
    @JvmStatic
    fun getYourFirstWorkoutTest(context: Context): ABTest = YourFirstWorkoutTestHolder.getTest(context)
}
