/*
 * Adapts a one-argument Kotlin function into an RxJava Function; each apply call returns the
 * result of a static presenter helper for the function and item.
 */
package com.ixmevel.callevel.friends.add

import io.reactivex.functions.Function

class `FindFriendsPresenter$$ExternalSyntheticLambda14`(function: Function1<*, *>) : Function<Any?, Any?> {
    @JvmField
    val `f$0`: Function1<*, *> = function

    override fun apply(t: Any?): Any? {
        return FindFriendsPresenter.`$r8$lambda$FAswmevrup8YXEjNtp_6aPHofDM`(`f$0`, t)
    }
}
