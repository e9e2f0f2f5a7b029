package com.ixmevel.callevel.guidedworkouts.enrolledView

import io.reactivex.subjects.Subject

/**
 * Relays start CTA click events to the button click subject.
 */
internal class StartClickRelay(
    private val buttonClickSubject: Subject<GuidedWorkoutsEnrolledAdapterEvent.CtaClicked>
) : (GuidedWorkoutsEnrolledAdapterEvent.CtaClicked) -> Unit {

    /**
     * Forwards the start click event unchanged to the subject, with no filtering by button type.
     */
    override fun invoke(clicked: GuidedWorkoutsEnrolledAdapterEvent.CtaClicked) {
        buttonClickSubject.onNext(clicked)
    }
}
