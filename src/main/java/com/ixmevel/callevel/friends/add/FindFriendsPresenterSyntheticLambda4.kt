/*
 * Adapts a one-argument Kotlin function into an RxJava Consumer; every accepted item goes, with
 * the function, to a presenter helper.
 */
package com.ixmevel.callevel.friends.add

import io.reactivex.functions.Consumer

class `FindFriendsPresenter$$ExternalSyntheticLambda4`(function: Function1<*, *>) : Consumer<Any?> {
    @JvmField
    val `f$0`: Function1<*, *> = function

    override fun accept(t: Any?) {
        FindFriendsPresenter.`$r8$lambda$NqYUoZMBvM8aB15hKPOxdGy4sTI`(`f$0`, t)
    }
}
