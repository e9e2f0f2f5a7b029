/*
 * Turns a set of String-to-Flowable<ProgressOrResult> map entries into an Iterable of those same
 * entries.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.core.util.ProgressOrResult

import io.reactivex.Flowable

/* synthetic */ internal object GuidedWorkoutsEnrolledViewModelLoadDownloadData2 :
    Function1<Set<Map.Entry<String, Flowable<ProgressOrResult>>>, Iterable<Map.Entry<String, Flowable<ProgressOrResult>>>> {

    /**
     * Returns the same set instance, only retyped, so an empty set yields an empty Iterable.
     */
    override fun invoke(entries: Set<Map.Entry<String, Flowable<ProgressOrResult>>>): Iterable<Map.Entry<String, Flowable<ProgressOrResult>>> = entries

}
