/*
 * Decides whether a user joins the shoe-tracker welcome experiment and records assignment and
 * exposure once per stored flag. assignABTest asks the shoes repository whether the user has
 * shoes. It puts the user in the experiment only if they have none and the remote value came from
 * the remote source, then logs assignment and group status. Assignment and exposure flags persist
 * in user settings, so repeat calls don't log again.
 */
package com.ixmevel.callevel.shoes.presentation.welcome

import com.ixmevel.callevel.abtesting.ABTestEventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import io.reactivex.Completable

open class ShoeTrackerWelcomeABTest(
    private val remoteValueProvider: RemoteValueProvider,
    private val eventLogger: ABTestEventLogger,
    private val userSettings: UserSettings,
    private val shoesRepository: ShoesRepository
) {
    /**
     * Starts false, so isUserInTestGroup stays false until the Single from assignABTest succeeds.
     */
    open var isUserInExperiment: Boolean = false

    companion object {
        private const val TAG = "ShoeTrackerWelcomeABTest"
        private const val KEY_HAS_BEEN_ASSIGNED = "KEY_HAS_BEEN_ASSIGNED_TO_SHOE_TRACKER_WELCOME_AB_TEST"
        private const val KEY_HAS_BEEN_EXPOSED = "KEY_HAS_BEEN_EXPOSED_TO_SHOE_TRACKER_WELCOME_AB_TEST"
    }

    /**
     * Nothing runs until the Completable is subscribed, and a repository error reaches the
     * subscriber without changing isUserInExperiment.
     */
    fun assignABTest(): Completable {
        return shoesRepository.hasShoes()
            .doOnSuccess { hasShoes ->
                /*
                    To include a user in the test:
                    - No shoes
                    - Group was assigned from Firebase
                 */
                isUserInExperiment = !hasShoes && isVariantFetchedFromRemoteSource
            }.doOnSuccess {
                // Assignment is logged only once, after the variant value has been fetched from the remote source
                if (isUserInExperiment) {
                    assigned()
                }
            }.doOnSuccess {
                if (isUserInTestGroup) {
                    LogUtil.d(TAG, "User assigned to group $variant will be exposed to the test")
                } else {
                    LogUtil.d(TAG, "User is not part of the test")
                }
            }.ignoreElement()
    }

    open fun assigned() {
        // The first call with the flag unset stores true and logs. Later calls against the same
        // settings skip, even from a new instance.
        if (!userSettings.getBoolean(KEY_HAS_BEEN_ASSIGNED, false)) {
            LogUtil.d(TAG, "Assigned")
            userSettings.setBoolean(KEY_HAS_BEEN_ASSIGNED, true)
            eventLogger.logAssignment(experiment, variantForAnalytics)
        }
    }

    /**
     * Uses its own key, so exposure is logged separately from assignment.
     */
    open fun exposed() {
        if (!userSettings.getBoolean(KEY_HAS_BEEN_EXPOSED, false)) {
            LogUtil.d(TAG, "Exposed")
            userSettings.setBoolean(KEY_HAS_BEEN_EXPOSED, true)
            eventLogger.logExposure(experiment, variantForAnalytics)
        }
    }

    open val experiment: String
        get() = "Shoe Tracker Welcome Test - Android"

    /**
     * Only the exact string "skip-welcome" selects the test arm; any other remote value falls back
     * to control.
     */
    open val variant: String
        get() =
            if (remoteValueProvider.getString("androidSkipShoeTrackerWelcome") == "skip-welcome") {
                "skip-welcome"
            } else {
                "control"
            }

    /**
     * Maps the internal variant name to the label sent with assignment and exposure events.
     */
    val variantForAnalytics: String
        get() =
            if (variant == "skip-welcome") {
                "Skip Welcome"
            } else {
                "Control"
            }

    /**
     * All three must hold. For example, a user with no shoes, a remotely fetched value and variant
     * "control" is in the experiment and assigned, yet not in the test group.
     */
    open val isUserInTestGroup: Boolean
        get() = isUserInExperiment && variant != "control" && userSettings.getBoolean(KEY_HAS_BEEN_ASSIGNED, false)

    /**
     * Checks where the value came from, not what it is, so any source other than REMOTE keeps the
     * user out.
     */
    val isVariantFetchedFromRemoteSource: Boolean
        get() = remoteValueProvider.getSource("androidSkipShoeTrackerWelcome") == RemoteValueProvider.Source.REMOTE
}
