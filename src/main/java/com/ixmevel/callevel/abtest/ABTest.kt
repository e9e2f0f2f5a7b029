/*
 * Wraps a MultiVariantTest built from the same ConfigParams and reduces its assignment to a
 * three-way result. create converts the parameters, delegates to MultiVariantTest.create with the
 * same dependencies, and returns null exactly when that call does. Exposure logging and
 * prefetching pass straight through to the wrapped test, so both classes share one assignment and
 * one log.
 */
package com.ixmevel.callevel.abtest

import android.content.Context
import com.ixmevel.callevel.abtest.eventlogging.ABTestEventLogger
import com.ixmevel.callevel.abtest.eventlogging.ABTestEventLoggerFactory
import com.ixmevel.callevel.core.remoteValue.RemoteValueFactory
import com.ixmevel.callevel.core.remoteValue.RemoteValueProvider
import io.reactivex.Single

/**
 * An experiment with one experiment group and one control group: a MultiVariantTest of those two
 * variants, read as EXPERIMENT, CONTROL or NONE.
 */
class ABTest private constructor(
    private val configParams: ConfigParams,
    private val multiVariantTest: MultiVariantTest
) {
    data class ConfigParams(
        val experiment: String,
        val remoteValueKey: String,
        val experimentVariant: TestVariant,
        val controlVariant: TestVariant,
        val requiredUserProperties: List<String>
    ) {
        /**
         * The experiment variant is listed before the control variant. requiredUserProperties is
         * handed over as the same list.
         */
        internal fun toMultiVariantParams() = MultiVariantTest.ConfigParams(
            experiment = experiment,
            remoteValueKey = remoteValueKey,
            variants = listOf(experimentVariant, controlVariant),
            requiredUserProperties = requiredUserProperties
        )
    }

    enum class AssignmentGroupInfo {
        EXPERIMENT,
        CONTROL,
        NONE
    }

    /**
     * If both configured variants are equal, the first branch wins and the result is EXPERIMENT. A
     * VariantGroup whose variant matches neither, and every other kind of assignment, maps to
     * NONE.
     */
    val assignmentGroupInfo: Single<AssignmentGroupInfo> = multiVariantTest.assignmentGroupInfo.map { info ->
        when {
            info is MultiVariantTest.AssignmentGroupInfo.VariantGroup && info.variant == configParams.experimentVariant -> AssignmentGroupInfo.EXPERIMENT
            info is MultiVariantTest.AssignmentGroupInfo.VariantGroup && info.variant == configParams.controlVariant -> AssignmentGroupInfo.CONTROL
            else -> AssignmentGroupInfo.NONE
        }
    }

    fun logExposure() = multiVariantTest.logExposure()

    /**
     * ABTestModule.init calls this for each ABTest the provider lists.
     */
    internal fun prefetchVariant() = multiVariantTest.prefetchVariant()

    companion object {
        /** The test, or null when its configuration is invalid (the reason is logged). */
        @JvmStatic
        fun create(
            params: ConfigParams,
            context: Context,
            remoteValueProvider: RemoteValueProvider = RemoteValueFactory.getRemoteValueProvider(),
            remoteValueAvailabilityChecker: ABTestRemoteValueAvailabilityChecker = ABTestDependencyHolder.abTestRemoteValueAvailabilityChecker,
            eventLogger: ABTestEventLogger = ABTestEventLoggerFactory.getEventLogger(context = context)
        ): ABTest? = MultiVariantTest.create(
            params.toMultiVariantParams(),
            context,
            remoteValueProvider,
            remoteValueAvailabilityChecker,
            eventLogger
        )?.let { ABTest(params, it) }
    }
}
