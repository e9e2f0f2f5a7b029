/*
 * Chooses which onboarding paywall to launch from a remote A/B assignment, reporting exposure to
 * the test at most once per install. getTest must run before showPaywall to fill the cached test
 * and the settings store. Without it, showPaywall finds no test and always opens the control
 * paywall. showPaywall works out the assignment on the io scheduler, then launches the control or
 * treatment paywall on the main thread.
 */
package com.ixmevel.callevel.billing.abtest

import android.content.Context
import com.ixmevel.callevel.abtest.ABTest
import com.ixmevel.callevel.abtest.TestVariant
import com.ixmevel.callevel.billing.paywall.PaywallLauncherFactory
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.logging.log.logD
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.ui.base.BaseActivity
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object OnboardingPaywallABTestHolder : OnboardingPaywallABTest {

    private const val REMOTE_VALUE_KEY = "redesignPaywallTest2025"
    private const val CONTROL_VALUE = "Control"
    private const val EXPERIMENT = "Paywall Redesign Test Q1 2025 Android"
    private const val EXPERIMENT_VALUE = "Treatment"
    /**
     * Derived from the remote key, so a different experiment key gets its own stored exposure
     * flag.
     */
    private const val KEY_IS_EXPOSED = "${REMOTE_VALUE_KEY}-exposure"

    /**
     * Stays null until getTest succeeds. A null value makes shouldShowControl complete empty and
     * fall back to control.
     */
    private var test: ABTest? = null
    /**
     * Read only by logExposure, which runs only after a non-null test is found, and that requires
     * getTest to have set this field.
     */
    private lateinit var userSettings: UserSettings

    private fun createTest(context: Context): ABTest {

        val configParams = ABTest.ConfigParams(
            experiment = EXPERIMENT,
            remoteValueKey = REMOTE_VALUE_KEY,
            experimentVariant = TestVariant(expectedRemoteValue = EXPERIMENT_VALUE),
            controlVariant = TestVariant(expectedRemoteValue = CONTROL_VALUE),
            requiredUserProperties = emptyList()
        )
        // A null result throws IllegalStateException, and nothing is cached, so the next getTest
        // call retries creation.
        return ABTest.create(params = configParams, context = context) ?: error(
            "Could not create OnboardingPaywallABTest"
        )
    }

    // Exposure is only logged once per install
    private fun logExposure() {
        // The flag is written after the exposure call, so a failure there leaves it unset and
        // exposure is tried again next time.
        if (!userSettings.getBoolean(KEY_IS_EXPOSED, false)) {
            test?.logExposure()
            userSettings.setBoolean(KEY_IS_EXPOSED, true)
        }
    }

    // Falls back to the control paywall when there is no test or no assignment
    private fun shouldShowControl(): Single<Boolean> =
        Maybe.create<ABTest> { emitter ->
            test?.let {
                // Once a Maybe has emitted a success, it ignores the following onComplete. A null
                // test therefore yields an empty Maybe.
                emitter.onSuccess(it)
            }
            emitter.onComplete()
        }
            .flatMap { it.assignmentGroupInfo.toMaybe() }
            .filter { it != ABTest.AssignmentGroupInfo.NONE }
            .doOnSuccess { logExposure() }
            .map { it == ABTest.AssignmentGroupInfo.CONTROL }
            .switchIfEmpty(Single.just(true))

    /**
     * Uses the same channel and paywall id as the experiment paywall; only the launcher method
     * differs.
     */
    private fun showControlPaywall(activity: BaseActivity) {
        PaywallLauncherFactory.newInstance().launchGenericAlternativePaywallForResult(
            activity = activity,
            purchaseChannel = PurchaseChannel.NEW_USER_ONBOARDING,
            paywallId = "default"
        )
    }

    private fun showExperimentPaywall(activity: BaseActivity) {
        PaywallLauncherFactory.newInstance().launchCorePaywallForResult(
            activity = activity,
            purchaseChannel = PurchaseChannel.NEW_USER_ONBOARDING,
            paywallId = "default"
        )
    }

    override fun getTest(context: Context): ABTest {
        userSettings = UserSettingsFactory.getInstance(context)
        // Creates and caches the test only the first time; later calls return the same instance.
        return test ?: createTest(context).also { test = it }
    }

    override fun showPaywall(activity: BaseActivity) {
        // Tying the subscription to the activity lets it be disposed with the activity instead of
        // launching a paywall later.
        activity.autoDisposable.add(
            shouldShowControl()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { shouldShowControl ->
                        when (shouldShowControl) {
                            // Covers both a control assignment and the fallback for a missing test
                            // or an assignment of NONE.
                            true -> showControlPaywall(activity)
                            false -> showExperimentPaywall(activity)
                        }
                    },
                    { throwable -> logD("Error showing paywall OnboardingPaywallABTestHolder", throwable) }
                )
        )
    }
}
