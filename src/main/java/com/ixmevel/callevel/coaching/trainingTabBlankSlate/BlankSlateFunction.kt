/*
 * Adapts a Kotlin function to an RxJava Function whose result is whatever applyBlankSlate returns
 * for each item.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import io.reactivex.functions.Function

internal class BlankSlateFunction(private val function: Function1<Any?, Any?>) :
    Function<Any, Any> {
    override fun apply(item: Any): Any = TrainingTabBlankSlateFragment.applyBlankSlate(function, item)
}
