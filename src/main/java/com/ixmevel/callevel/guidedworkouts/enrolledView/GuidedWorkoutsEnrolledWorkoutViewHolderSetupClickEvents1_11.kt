/*
 * Pushes each CtaClicked event into the given RxJava Subject through onNext, so every subscriber
 * to that subject sees the click. The subject comes from the caller, so all instances built with
 * it feed one stream.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import io.reactivex.subjects.Subject
import kotlin.jvm.internal.Lambda

internal class GuidedWorkoutsEnrolledWorkoutViewHolderSetupClickEvents1_11(
    private val buttonClickSubject: Subject<GuidedWorkoutsEnrolledAdapterEvent.CtaClicked>
) : Lambda<Unit>(1), Function1<GuidedWorkoutsEnrolledAdapterEvent.CtaClicked, Unit> {

    override fun invoke(ctaClicked: GuidedWorkoutsEnrolledAdapterEvent.CtaClicked) {
        this.buttonClickSubject.onNext(ctaClicked)
    }
}
