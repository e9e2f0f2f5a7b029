/*
 * Supplies the mF5K plan id from fixed values chosen by the current environment. Production and
 * staging share one id, except staging server 25, which has its own.
 */
package com.ixmevel.callevel.guidedWorkouts

import com.ixmevel.callevel.api.RKEnvironment
import com.ixmevel.callevel.api.RKEnvironmentProvider
import io.reactivex.Single

class HardCodedWellKnownGuidedWorkoutsPlanIds(private val environmentProvider :RKEnvironmentProvider) : WellKnownGuidedWorkoutsPlanIds {
    /**
     * fromCallable reads the environment on each subscription, so it always uses the environment
     * current at that moment.
     */
    override val mF5K = Single.fromCallable<String> { mf5KUuid }

    private val mf5KUuid: String
        get() = when (val environment = environmentProvider.environment) {
            is RKEnvironment.Production -> "9519fc92-bba4-4a17-9ac2-61ee6266b538"
            is RKEnvironment.Staging -> {
                // Staging server 25 has its own plan id
                if(environment.server == 25) "d3b6beb2-54db-4612-8146-83686f166857" else "9519fc92-bba4-4a17-9ac2-61ee6266b538"
            }
        }

    companion object
}
