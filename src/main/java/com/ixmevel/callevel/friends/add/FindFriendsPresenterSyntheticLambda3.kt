/*
 * Adapts a one-argument Kotlin function into an RxJava Consumer, which hands the function and each
 * item to a static FindFriendsPresenter helper.
 */
package com.ixmevel.callevel.friends.add

import io.reactivex.functions.Consumer

class `FindFriendsPresenter$$ExternalSyntheticLambda3`(function: Function1<*, *>) : Consumer<Any?> {
    @JvmField
    val `f$0`: Function1<*, *> = function

    override fun accept(t: Any?) {
        FindFriendsPresenter.`$r8$lambda$q8NocGemi8X0YbnlEUw17xaj_e4`(`f$0`, t)
    }
}
