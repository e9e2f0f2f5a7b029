/*
 * Supplies the MF5K plan id for the current environment. Because fromCallable is used, the
 * environment is read again on every subscription rather than once at construction. This lets
 * later subscribers see a changed environment. The when covers the Production and Staging cases.
 */
package com.ixmevel.callevel.audioCoaching

import com.ixmevel.callevel.api.RKEnvironment
import com.ixmevel.callevel.api.RKEnvironmentProvider
import io.reactivex.Single

class HardCodedWellKnownAudioCoachingPlanIds(private val environmentProvider: RKEnvironmentProvider): WellKnownAudioCoachingPlanIds {
    override fun getMF5K(): Single<String> = mF5K

    private val mF5K = Single.fromCallable { getMf5KUuid() }

    private fun getMf5KUuid(): String {
        return when (val env = environmentProvider.environment) {
            is RKEnvironment.Production -> "9519fc92-bba4-4a17-9ac2-61ee6266b538"
            // staging server 25 has its own plan id; other staging servers use the production one
            is RKEnvironment.Staging -> if (env.getServer() == 25) {
                "d3b6beb2-54db-4612-8146-83686f166857"
            } else {
                "9519fc92-bba4-4a17-9ac2-61ee6266b538"
            }
        }
    }
}
