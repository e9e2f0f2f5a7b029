/*
 * Holds a Function1 behind RxJava's Consumer interface; accept hands the function and the incoming
 * value to a static method of CreateEventActivity.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

class CreateEventActivityExternalSyntheticLambda24(@JvmField val function: Function1<*, *>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        CreateEventActivity.`$r8$lambda$zBP58WQw7lClbaIzps0g7qEpMMI`(function, value)
    }
}
