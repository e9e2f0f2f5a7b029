/*
 * Runs the onboarding A/B test through one app-wide holder. getTest saves the settings and locale
 * provider and builds the ABTest only once, and shouldShowControl reads that test's assignment.
 * Exposure is logged through a stored flag so that it is logged only once.
 */
package com.ixmevel.callevel.onboarding.abtest

import android.content.Context
import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.abtest.TestVariant
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.preference.locale.LocaleProvider
import io.reactivex.Maybe
import io.reactivex.Single
import java.util.Locale

/**
 * Implementation class of [OnboardingMf5kABTest] which handles the interaction with the ABTest class
 */
internal object OnboardingMf5kABTestHolder : OnboardingMf5kABTest {
    private const val EXPERIMENT = "MF5K Onboarding Test 2025"
    private const val REMOTE_VALUE_KEY = "onboarding_mf5k_2025_android"
    private const val CONTROL_VALUE = "Control"
    private const val EXPERIMENT_VALUE = "Treatment"
    private const val KEY_IS_EXPOSED = "onboarding_mf5k_2025_android-exposure"

    private lateinit var userSettings: UserSettings
    private lateinit var localeProvider: LocaleProvider
    /**
     * Null until the first getTest call. While it is null, shouldShowControl emits true without
     * reading the lateinit fields.
     */
    private var test: ABTest? = null

    /**
     * Returns the same instance of the configured [ABTest].
     *
     * Note: If this method is invoked multiple times,
     * it will return the same [ABTest] instance for the lifetime of the app.
     *
     * @return An instance of the configured [ABTest].
     */
    override fun getTest(context: Context): ABTest {
        // These are reassigned on every call, even though the test itself is created only once.
        userSettings = UserSettingsFactory.getInstance(context)
        localeProvider = LocaleFactory.provider(context)
        return test ?: createTest(context).also { test = it }
    }

    /**
     * Worked cases: no test, a NONE assignment, or a system language other than English all emit
     * true with no exposure logged. An English CONTROL assignment logs exposure and emits true.
     * Any other assignment logs exposure and emits false.
     */
    override fun shouldShowControl(): Single<Boolean> =
        Maybe.create<ABTest> { emitter ->
            test?.let { emitter.onSuccess(it) }
            // After onSuccess, the Maybe has already terminated, so this only ends the empty case.
            emitter.onComplete()
        }.flatMap { it.assignmentGroupInfo.toMaybe() }
            .filter { it != ABTest.AssignmentGroupInfo.NONE && localeProvider.getSystemLocale().language == Locale.ENGLISH.language }
            .doOnSuccess { logExposure() }
            .map {
                it == ABTest.AssignmentGroupInfo.CONTROL
            }
            .switchIfEmpty(Single.just(true))

    /**
     * A null from ABTest.create becomes an IllegalStateException, which propagates out of getTest.
     */
    private fun createTest(context: Context): ABTest =
        ABTest.create(
            ABTest.ConfigParams(
                experiment = EXPERIMENT,
                remoteValueKey = REMOTE_VALUE_KEY,
                experimentVariant = TestVariant(EXPERIMENT_VALUE),
                controlVariant = TestVariant(CONTROL_VALUE),
                requiredUserProperties = emptyList(),
            ),
            context,
        ) ?: throw IllegalStateException("Could not create OnboardingMf5kABTest")

    private fun logExposure() {
        // The stored flag stops repeat logging on later calls.
        if (!userSettings.getBoolean(key = KEY_IS_EXPOSED, defaultValue = false)) {
            test?.logExposure()
            userSettings.setBoolean(key = KEY_IS_EXPOSED, value = true)
        }
    }
}
