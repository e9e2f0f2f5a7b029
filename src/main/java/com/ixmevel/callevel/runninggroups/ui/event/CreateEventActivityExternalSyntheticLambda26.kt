/*
 * RxJava Consumer adapter whose accept passes its held one-argument function and the received
 * value straight to a static CreateEventActivity method.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

class CreateEventActivityExternalSyntheticLambda26(@JvmField val function: Function1<*, *>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        CreateEventActivity.`$r8$lambda$We0wBdo3FGhmm_LO_b2VhwRowek`(function, value)
    }
}
