/*
 * Adapts a one-argument Kotlin function into an RxJava Function; apply returns whatever a static
 * presenter helper yields for the function and item.
 */
package com.ixmevel.callevel.friends.add

import io.reactivex.functions.Function

class `FindFriendsPresenter$$ExternalSyntheticLambda11`(function: Function1<*, *>) : Function<Any?, Any?> {
    @JvmField
    val `f$0`: Function1<*, *> = function

    override fun apply(t: Any?): Any? {
        return FindFriendsPresenter.`$r8$lambda$KaXWmzaEjAhFb5VXI_KZgK_h6r4`(`f$0`, t)
    }
}
