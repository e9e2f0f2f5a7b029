/*
 * RxJava Predicate whose verdict for each item comes from testBlankSlate, given the held function
 * and that item.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import io.reactivex.functions.Predicate

internal class BlankSlatePredicate(private val function: Function1<Any?,
    Any?>) :
    Predicate<Any> {
    override fun test(item: Any): Boolean = TrainingTabBlankSlateFragment.testBlankSlate(function, item)
}
