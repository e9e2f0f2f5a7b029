/*
 * Lets callers ask for a named plan id asynchronously.
 */
package com.ixmevel.callevel.audioCoaching

import io.reactivex.Single

interface WellKnownAudioCoachingPlanIds {
    fun getMF5K(): Single<String>
}
