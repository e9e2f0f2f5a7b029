/*
 * Answers onboarding's settings sync with the app's user-settings API, using the application
 * context given at construction. A single object is created with the provider and holds one API
 * instance. A push turns the name-to-value map into a JSON object first; a pull goes straight to
 * the API.
 */
package com.ixmevel.callevel.onboarding

import android.content.Context
import com.google.gson.JsonObject
import com.ixmevel.callevel.settings.data.api.UserSettingsApiFromApp
import io.reactivex.Completable

/**
 * The app's answers to [OnboardingModuleDependenciesProvider]: user settings go to and come from the
 * app's web service.
 */
class OnboardingModuleDependenciesProviderFromApp(private val applicationContext: Context) : OnboardingModuleDependenciesProvider {

    override val syncSettings: OnboardingModuleSyncSettings = object : OnboardingModuleSyncSettings {
        private val userSettingsApi = UserSettingsApiFromApp()

        override fun pushUserSettings(settings: Map<String, String>): Completable {
            val json = JsonObject()
            // Each value is added as a JSON string property under its name.
            settings.forEach { (name, value) -> json.addProperty(name, value) }
            return userSettingsApi.pushUserSettingsRx(json, applicationContext)
        }

        override fun pullUserSettings(): Completable = userSettingsApi.pullUserSettings(applicationContext)
    }
}
