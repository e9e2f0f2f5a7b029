/*
 * Adapts a Kotlin function to an RxJava Consumer: each emitted item goes, with that function, to
 * acceptBlankSlate.
 */
package com.ixmevel.callevel.coaching.trainingTabBlankSlate

import io.reactivex.functions.Consumer

internal class BlankSlateConsumer(private val function: Function1<Any?, Any?>) :
    Consumer<Any> {
    override fun accept(item: Any) {
        TrainingTabBlankSlateFragment.acceptBlankSlate(function, item)
    }
}
