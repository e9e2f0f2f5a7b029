/*
 * Exposes a one-argument Kotlin function as an RxJava Predicate; test returns the Boolean that a
 * CreateEventActivity helper computes from the function and value.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Predicate

class CreateEventActivityExternalSyntheticLambda2(@JvmField val function: Function1<*, *>) : Predicate<Any?> {

    override fun test(value: Any?): Boolean {
        return CreateEventActivity.`$r8$lambda$t5mvLkoQUXW_pI8H05JDCf8NEpA`(function, value)
    }
}
