/*
 * Lets a Kotlin Function1 serve as an RxJava Consumer; accept delegates the function and the
 * received value to a static CreateEventActivity method.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

class CreateEventActivityExternalSyntheticLambda17(@JvmField val function: Function1<*, *>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        CreateEventActivity.`$r8$lambda$OYlzsEZxCWgUb_acW0E0Va04Hb4`(function, value)
    }
}
