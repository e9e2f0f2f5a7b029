/*
 * Exposes a one-argument Kotlin function as an RxJava Function; apply returns whatever a
 * CreateEventActivity static helper produces from the stored function and the incoming value.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Function

class CreateEventActivityExternalSyntheticLambda3(@JvmField val function: Function1<*, *>) : Function<Any?, Any?> {

    override fun apply(value: Any?): Any? {
        return CreateEventActivity.`$r8$lambda$2_1SB1Bi9CZxAK1xIQ1mHqGBjcw`(function, value)
    }
}
