/*
 * Adapts a one-argument Kotlin function into an RxJava Consumer, forwarding the function and each
 * accepted item to a static presenter helper.
 */
package com.ixmevel.callevel.friends.add

import io.reactivex.functions.Consumer

class `FindFriendsPresenter$$ExternalSyntheticLambda13`(function: Function1<*, *>) : Consumer<Any?> {
    @JvmField
    val `f$0`: Function1<*, *> = function

    override fun accept(t: Any?) {
        FindFriendsPresenter.`$r8$lambda$rgYei2uSPLs0bkem9FVUnVvhKUQ`(`f$0`, t)
    }
}
