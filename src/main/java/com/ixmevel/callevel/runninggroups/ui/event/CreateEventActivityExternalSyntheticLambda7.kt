/*
 * RxJava Consumer around a Kotlin Function1 that hands the function and each received value to a
 * static method declared on CreateEventActivity.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

class CreateEventActivityExternalSyntheticLambda7(@JvmField val function: Function1<*, *>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        CreateEventActivity.`$r8$lambda$9cQHxU8Vh_b_DkM60U1369ZFPVU`(function, value)
    }
}
