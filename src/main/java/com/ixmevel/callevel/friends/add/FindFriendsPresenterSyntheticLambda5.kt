/*
 * Adapts a one-argument Kotlin function into an RxJava Consumer that passes the function and each
 * item to a static presenter helper.
 */
package com.ixmevel.callevel.friends.add

import io.reactivex.functions.Consumer

class `FindFriendsPresenter$$ExternalSyntheticLambda5`(function: Function1<*, *>) : Consumer<Any?> {
    @JvmField
    val `f$0`: Function1<*, *> = function

    override fun accept(t: Any?) {
        FindFriendsPresenter.`$r8$lambda$OIrkamoeFHbyGC4esEyhppwiEiA`(`f$0`, t)
    }
}
