/*
 * Serves as a CompletableOnSubscribe bound to one view holder. On every subscription the holder
 * and a fresh emitter go to GuidedWorkoutsEnrolledWorkoutViewHolder.lambda18, and that emitter is
 * what ends the resulting Completable.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class GuidedWorkoutsEnrolledWorkoutViewHolderExternalSyntheticLambda18(
    @JvmField val holder: GuidedWorkoutsEnrolledWorkoutViewHolder
) : CompletableOnSubscribe {

    override fun subscribe(completableEmitter: CompletableEmitter) {
        GuidedWorkoutsEnrolledWorkoutViewHolder.lambda18(this.holder, completableEmitter)
    }
}
