/*
 * Supplies the subscribe logic for an RxJava Completable: on each subscription, the captured state
 * and fragment, plus that subscription's own emitter, go to
 * GuidedWorkoutsEnrolledViewFragment.subscribeCompletable, state first.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

class GuidedWorkoutsEnrolledViewFragmentExternalSyntheticLambda16(
    @JvmField val state: CompletedWorkoutViewState,
    @JvmField val fragment: GuidedWorkoutsEnrolledViewFragment
) : CompletableOnSubscribe {

    override fun subscribe(emitter: CompletableEmitter) {
        GuidedWorkoutsEnrolledViewFragment.subscribeCompletable(state, fragment, emitter)
    }
}
