/*
 * Declares a sync that uploads stored challenge creation stubs and reports success as a Boolean.
 */
package com.ixmevel.callevel.challenges.data

import io.reactivex.Single

interface ChallengeCreationStubDataSyncer {
    fun syncChallengeCreationStubsObservable(): Single<Boolean>
}
