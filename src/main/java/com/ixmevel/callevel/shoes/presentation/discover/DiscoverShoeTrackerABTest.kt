package com.ixmevel.callevel.shoes.presentation.discover

import com.ixmevel.callevel.abtesting.ABTestEventLogger
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.settings.UserSettings
import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider
import com.ixmevel.callevel.shoes.domain.repository.ShoesRepository
import io.reactivex.Completable

/**
 * Manages the A/B test that introduces the shoe tracker via the Discover tab for eligible users.
 */
open class DiscoverShoeTrackerABTest(
    private val remoteValueProvider: RemoteValueProvider,
    private val eventLogger: ABTestEventLogger,
    private val userSettings: UserSettings,
    private val shoesRepository: ShoesRepository
) {
    /** Determines if the user is in the experiment. */
    open var isUserInExperiment = false

    /**
     * Passed as the experiment name to every assignment and exposure event.
     */
    open val experiment = "Shoe Tracker Test Modal - Android"

    /**
     * The three steps run in order: membership is decided first, and later steps read it. If
     * hasShoes fails, membership keeps its previous value and the error propagates.
     */
    fun assignABTest(): Completable {
        return shoesRepository
            .hasShoes()
            .doOnSuccess { hasShoes ->
                // A user is included when they have no shoes, the group came from the remote source
                // and they were not exposed to the previous test
                isUserInExperiment =
                    !hasShoes &&
                    isVariantFetchedFromRemoteSource() &&
                    !userSettings.getBoolean(HAS_SEEN_DISCOVER_SHOE_TRACKER, false)
            }
            .doOnSuccess {
                // The assignment is logged only once
                if (isUserInExperiment && !userSettings.getBoolean(HAS_BEEN_ASSIGNED_TO_AB_TEST_V2, false)) {
                    assigned()
                }
            }
            .doOnSuccess {
                // isUserInTestGroup reads the remote variant again and the V2 seen flag, so it can
                // differ from isUserInExperiment.
                if (isUserInTestGroup()) {
                    LogUtil.d(TAG_LOG, "User assigned to group $variant will be exposed to the test")
                } else {
                    LogUtil.d(TAG_LOG, "User was already exposed of the test or is not part of the test")
                }
            }
            .ignoreElement()
    }

    /** Records the user's assignment to the test and logs it with the variant. */
    open fun assigned() {
        LogUtil.d(TAG_LOG, "Assigned")
        userSettings.setBoolean(HAS_BEEN_ASSIGNED_TO_AB_TEST_V2, true)
        eventLogger.logAssignment(experiment, variantForAnalytics)
    }

    /** Logs the user's conversion. */
    open fun converted() {
        LogUtil.d(TAG_LOG, "Converted")
    }

    /** Records the user's exposure to the test and logs it with the variant. */
    open fun exposed() {
        LogUtil.d(TAG_LOG, "Exposed")
        userSettings.setBoolean(HAS_SEEN_DISCOVER_SHOE_TRACKER_V2, true)
        eventLogger.logExposure(experiment, variantForAnalytics)
    }

    /**
     * The variant for A/B test targeting/removal: "start", "post-run" or "control". This is controlled remotely.
     */
    open val variant: String
        get() {
            // Read on every access, so the value can change between calls. A missing or unknown
            // remote value falls back to control.
            val variant = remoteValueProvider.getString(SHOW_SHOE_TRACKER_MODAL_KEY)
            return when (variant) {
                VARIANT_START -> VARIANT_START
                VARIANT_POST_RUN -> VARIANT_POST_RUN
                else -> VARIANT_CONTROL
            }
        }

    /** The variant, formatted to match event properties of other analytics platforms. */
    val variantForAnalytics: String
        get() =
            when (variant) {
                VARIANT_START -> "Start Screen"
                VARIANT_POST_RUN -> "Post-Run"
                else -> "Control"
            }

    /** Determines if the post-run variant is the variant. */
    fun isPostRunVariant() = variant == VARIANT_POST_RUN

    /** Determines if the start variant is the variant. */
    fun isStartVariant() = variant == VARIANT_START

    /**
     * Determines if the user is in the test and is exposed to the test for the first time.
     */
    open fun isUserInTestGroup(): Boolean {
        // Control users can be in the experiment but are never in the test group. Once exposed()
        // sets the V2 flag, this returns false for good.
        return isUserInExperiment &&
            variant != VARIANT_CONTROL &&
            !userSettings.getBoolean(HAS_SEEN_DISCOVER_SHOE_TRACKER_V2, false)
    }

    /**
     * Determines if the variant for this test is fetched from a remote source.
     */
    fun isVariantFetchedFromRemoteSource() =
        remoteValueProvider.getSource(SHOW_SHOE_TRACKER_MODAL_KEY) == RemoteValueProvider.Source.REMOTE

    /**
     * These keys name persisted user settings and a remote value. Renaming one loses stored flags
     * or the remote group.
     */
    private companion object {
        const val TAG_LOG = "DiscoverShoeTrackerABTest"
        const val HAS_SEEN_DISCOVER_SHOE_TRACKER = "HAS_SEEN_DISCOVER_SHOE_TRACKER"
        const val HAS_SEEN_DISCOVER_SHOE_TRACKER_V2 = "HAS_SEEN_DISCOVER_SHOE_TRACKER_V2"
        const val HAS_BEEN_ASSIGNED_TO_AB_TEST_V2 = "HAS_BEEN_ASSIGNED_TO_AB_TEST_V2"
        const val SHOW_SHOE_TRACKER_MODAL_KEY = "androidShowShoeTrackerModalV2"
        const val VARIANT_START = "start"
        const val VARIANT_POST_RUN = "post-run"
        const val VARIANT_CONTROL = "control"
    }
}
