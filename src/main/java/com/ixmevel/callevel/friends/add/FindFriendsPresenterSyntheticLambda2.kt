/*
 * Adapts a one-argument Kotlin function into an RxJava Function, so apply yields the static
 * presenter helper's result for the held function and item.
 */
package com.ixmevel.callevel.friends.add

import io.reactivex.functions.Function

class `FindFriendsPresenter$$ExternalSyntheticLambda2`(function: Function1<*, *>) : Function<Any?, Any?> {
    @JvmField
    val `f$0`: Function1<*, *> = function

    override fun apply(t: Any?): Any? {
        return FindFriendsPresenter.`$r8$lambda$dTkgftyNbAeF4OfoKFlMoZYb2_4`(`f$0`, t)
    }
}
