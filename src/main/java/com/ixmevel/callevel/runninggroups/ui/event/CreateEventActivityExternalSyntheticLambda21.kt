/*
 * Wraps a one-argument function for use where RxJava expects a Consumer, delegating function and
 * accepted value to a CreateEventActivity helper.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

class CreateEventActivityExternalSyntheticLambda21(@JvmField val function: Function1<*, *>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        CreateEventActivity.`$r8$lambda$Q_2r8AwE0DQENOvsUdJNAskGU9g`(function, value)
    }
}
