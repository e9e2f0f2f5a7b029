package com.ixmevel.callevel.abtest

import android.content.Context
import com.ixmevel.callevel.abtest.eventlogging.ABTestEventLogger
import com.ixmevel.callevel.abtest.eventlogging.ABTestEventLoggerFactory
import com.ixmevel.callevel.core.remoteValue.RemoteValueFactory
import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider
import com.ixmevel.callevel.logging.log.LogUtil
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Defines an A/B test with a list of variants.
 * Use the create method of the companion to instantiate and define the test config.
 * This *does not* do any intelligent logic to determine if the user should be part
 * of the experiment.
 * We simply fetch the latest remote value.
 * If the user should be excluded, the remote value is expected to be one that is not
 * a TestVariant, in which case the assignment is [AssignmentGroupInfo.None].
 */
class MultiVariantTest(
    private val configParams: ConfigParams,
    private val remoteValueProvider: RemoteValueProvider,
    private val remoteValueAvailabilityChecker: ABTestRemoteValueAvailabilityChecker,
    private val eventLogger: ABTestEventLogger,
    private val exclusionRequested: Boolean
) {
    /**
     * Set only after an assignment for a configured variant is logged, so each instance logs at
     * most one assignment; a new instance starts over.
     */
    private var hasLoggedAssignment = false

    /**
     * Complete multivariant ab test config data object.
     * Holds everything you need to define the Experiment.
     * @param experiment name of test experiment... i.e cadence_features_v0
     * @param remoteValueKey remote value key that holds the variant for this experiment
     * @param variants potential treatments / variants for the group
     * @param requiredUserProperties user properties that must be set before the remote values
     * are fetched again when prefetching this experiment.
     */
    data class ConfigParams(
        val experiment: String,
        val remoteValueKey: String,
        val variants: List<TestVariant>,
        val requiredUserProperties: List<String>,
    ) {
        private fun areVariantsNonEmptyAndUnique(): Boolean {
            val nonEmptyVariants = variants.map {
                it.expectedRemoteValue
            }.filter {
                it.isNotEmpty()
            }
            // Empty values are dropped before counting, so both an empty value and a duplicate
            // make the set smaller than the list. For example, ["a", "a"] gives 1 vs 2 and ["a",
            // ""] gives 1 vs 2, both invalid. An empty variant list gives 0 == 0 and passes.
            return HashSet(nonEmptyVariants).size == variants.size
        }

        /**
         * Checks run in order and only the first failure is logged.
         */
        fun validate(): Boolean {
            //Validate remote value keys are not empty
            if (remoteValueKey.isEmpty()) {
                LogUtil.e(tag, "Remote value key can't be empty")
                return false
            } else if (requiredUserProperties.any { it.isEmpty() }) {
                LogUtil.e(tag, "Ensure any user properties passed in aren't empty")
                return false
            } else if (!areVariantsNonEmptyAndUnique()) {
                LogUtil.e(tag, "Ensure variants passed in have non-empty values and are unique")
                return false
            } else {
                return true
            }
        }

        companion object {
            private val tag: String? = ConfigParams::class.java.simpleName
        }
    }

    sealed interface AssignmentGroupInfo {
        data class VariantGroup(val variant: TestVariant) : AssignmentGroupInfo
        object None : AssignmentGroupInfo
    }

    /**
     * The chain is built once at construction, but it is not cached. Each subscriber runs its own
     * wait and remote value read. Exclusion short-circuits to None without touching remote values.
     */
    val assignmentGroupInfo: Single<AssignmentGroupInfo> = if (exclusionRequested) {
        Single.just(AssignmentGroupInfo.None)
    } else {
        fetchLatestVariant()
            .map<AssignmentGroupInfo> { variant ->
                val testVariant = configParams.variants.firstOrNull { it.expectedRemoteValue == variant }
                // Matching is exact string equality. A remote value outside the configured
                // variants, including an empty one, maps to None, as does any error in waiting or
                // reading.
                if (testVariant != null) AssignmentGroupInfo.VariantGroup(testVariant) else AssignmentGroupInfo.None
            }
            .onErrorReturnItem(AssignmentGroupInfo.None)
    }

    /**
     * Waits for fresh remote values, then fetches the variant.
     */
    private fun fetchLatestVariant(): Single<String> {
        // The read is deferred until the wait completes, so it never sees stale values.
        return this.waitForFreshRemoteValues().andThen(this.fetchVariant())
    }

    /**
     * Fetch the expected variant for this multiVariantTest.
     */
    private fun fetchVariant(): Single<String> {
        // Values that match no variant do not set the flag, so a later fetch can still log the
        // assignment.
        return Single.fromCallable { this.remoteValueProvider.getString(this.configParams.remoteValueKey) ?: "" }
            .doOnSuccess { LogUtil.d(tag, "Fetched variant for experiment ${configParams.experiment} - $it") }
            .doOnSuccess { if (!hasLoggedAssignment) logAssignment(it) }
            .doOnError { error -> LogUtil.e(tag, "Error fetching variant for experiment ${configParams.experiment}", error) }
    }

    private fun isVariantIncludedInExperiment(variant: String): Boolean {
        // With no variants nothing is ever included, so no assignment or exposure is logged.
        return if (this.configParams.variants.map { it.expectedRemoteValue }.isEmpty()) {
            false
        } else {
            return this.configParams.variants.map { it.expectedRemoteValue }.asSequence().any { it == variant }
        }
    }

    private fun logAssignment(variant: String) {
        if (isVariantIncludedInExperiment(variant)) {
            LogUtil.d(tag, "Logging assignment for ${configParams.experiment} with variant $variant")
            eventLogger.logAssignment(experiment = configParams.experiment, treatment = variant)
            hasLoggedAssignment = true
        }
    }

    private fun waitForFreshRemoteValues(): Completable {
        return remoteValueAvailabilityChecker.waitUntilRemoteValuesAreFresh(userProperties = configParams.requiredUserProperties)
    }

    /**
     * Fetches the latest variant and logs an exposure if that variant is part of this experiment.
     * Does nothing when exclusion was requested.
     */
    fun logExposure() {
        if (exclusionRequested) {
            return
        }
        // Fire and forget: the subscription is not kept, so it cannot be cancelled. Each call
        // fetches again and logs one exposure per call for a configured variant.
        this.fetchLatestVariant()
            .filter { isVariantIncludedInExperiment(it) }
            .doOnSuccess { LogUtil.d(tag, "Logging exposure for ${configParams.experiment} with variant $it") }
            .subscribe(
                {
                    this.eventLogger.logExposure(experiment = configParams.experiment, treatment = it)
                }, { error ->
                    LogUtil.e(tag, "Error logging exposure", error)
                }
            )
    }

    /**
     * Prefetches the variant for this experiment.
     * Without required user properties it waits for fresh remote values; otherwise it waits for
     * a remote value fetch after the user properties in [ConfigParams.requiredUserProperties] are set.
     */
    internal fun prefetchVariant() {
        if (exclusionRequested) {
            return
        }

        // With required user properties, the freshness wait is replaced by waiting for a fetch
        // that follows setting those properties. The variant is then read directly.
        val prerequisite = if (this.configParams.requiredUserProperties.isEmpty()) {
            this.fetchLatestVariant()
        } else {
            this.remoteValueAvailabilityChecker.waitForRemoteValueFetchAfterUserPropertySet(userProperties = this.configParams.requiredUserProperties)
                .andThen(this.fetchVariant())
        }
        // The value itself is discarded. The useful effect is the assignment logging inside
        // fetchVariant.
        prerequisite
            .ignoreElement()
            .subscribe(
                { LogUtil.d(tag, "Completed prefetch of experiment ${configParams.experiment}") },
                { err -> LogUtil.e(tag, "Error prefetching variant for experiment ${configParams.experiment}", err) }
            )
    }

    companion object {
        private val tag: String? = MultiVariantTest::class.java.simpleName

        /**
         * Use this to create a MultiVariantTest.
         * Returns null if the config params are not valid.
         *
         * @param params parameters to define the ABTest
         * @param context context used to get the default event logger
         * @param remoteValueProvider provider of the remote values
         * @param remoteValueAvailabilityChecker checks whether the remote values are fresh
         * @param eventLogger Event Logger interface to define how to log events
         */
        fun create(
            params: ConfigParams,
            context: Context,
            remoteValueProvider: RemoteValueProvider = RemoteValueFactory.getRemoteValueProvider(),
            remoteValueAvailabilityChecker: ABTestRemoteValueAvailabilityChecker = ABTestDependencyHolder.abTestRemoteValueAvailabilityChecker,
            eventLogger: ABTestEventLogger = ABTestEventLoggerFactory.getEventLogger(context = context)
        ): MultiVariantTest? {
            // An invalid config yields null, with the reason already logged by validate.
            return if (params.validate()) {
                // The global exclusion flag is read once here. Later changes to it do not affect
                // this instance.
                MultiVariantTest(
                    configParams = params,
                    remoteValueProvider = remoteValueProvider,
                    remoteValueAvailabilityChecker = remoteValueAvailabilityChecker,
                    eventLogger = eventLogger,
                    exclusionRequested = ABTestDependencyHolder.globalExclusionRequested
                )
            } else {
                null
            }
        }
    }
}
