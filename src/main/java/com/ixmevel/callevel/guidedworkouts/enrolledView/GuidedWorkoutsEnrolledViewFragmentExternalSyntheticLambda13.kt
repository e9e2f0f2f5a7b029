/*
 * An RxJava Predicate whose test result is whatever GuidedWorkoutsEnrolledViewFragment.filterItem
 * returns for the wrapped function and value.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import io.reactivex.functions.Predicate

class GuidedWorkoutsEnrolledViewFragmentExternalSyntheticLambda13(
    @JvmField val function: Function1<Any, Boolean>
) : Predicate<Any> {

    override fun test(o: Any): Boolean {
        return GuidedWorkoutsEnrolledViewFragment.filterItem(function, o)
    }
}
