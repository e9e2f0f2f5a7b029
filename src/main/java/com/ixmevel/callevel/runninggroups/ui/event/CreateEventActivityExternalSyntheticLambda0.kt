/*
 * Adapts a one-argument Kotlin function to an RxJava Consumer, handing the function and each
 * received value to a CreateEventActivity static helper.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

class CreateEventActivityExternalSyntheticLambda0(@JvmField val function: Function1<*, *>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        CreateEventActivity.`$r8$lambda$RmGA5Jotru2rksNw9Qid1s6adow`(function, value)
    }
}
