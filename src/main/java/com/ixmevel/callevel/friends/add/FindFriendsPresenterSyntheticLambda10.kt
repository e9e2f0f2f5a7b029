/*
 * Adapts a one-argument Kotlin function into an RxJava Consumer, so that every accepted item goes,
 * with the function, to a presenter helper.
 */
package com.ixmevel.callevel.friends.add

import io.reactivex.functions.Consumer

class `FindFriendsPresenter$$ExternalSyntheticLambda10`(function: Function1<*, *>) : Consumer<Any?> {
    @JvmField
    val `f$0`: Function1<*, *> = function

    override fun accept(t: Any?) {
        FindFriendsPresenter.`$r8$lambda$zpiR2i0CkGAmcoZGvra2lGx4POo`(`f$0`, t)
    }
}
