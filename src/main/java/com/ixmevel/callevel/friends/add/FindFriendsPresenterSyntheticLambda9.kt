/*
 * Adapts a one-argument Kotlin function into an RxJava Consumer, so that the function and each
 * item reach a static presenter helper.
 */
package com.ixmevel.callevel.friends.add

import io.reactivex.functions.Consumer

class `FindFriendsPresenter$$ExternalSyntheticLambda9`(function: Function1<*, *>) : Consumer<Any?> {
    @JvmField
    val `f$0`: Function1<*, *> = function

    override fun accept(t: Any?) {
        FindFriendsPresenter.`$r8$lambda$YfQE99oo9D6zdt5lIUwaWk7FEZk`(`f$0`, t)
    }
}
