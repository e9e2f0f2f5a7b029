/*
 * RxJava Consumer that stores a Kotlin Function1 and, on every accept call, passes it with the
 * value to a CreateEventActivity static method.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

class CreateEventActivityExternalSyntheticLambda22(@JvmField val function: Function1<*, *>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        CreateEventActivity.`$r8$lambda$KSSXarCOHh2b_ZzWrPxIfpuNHgE`(function, value)
    }
}
