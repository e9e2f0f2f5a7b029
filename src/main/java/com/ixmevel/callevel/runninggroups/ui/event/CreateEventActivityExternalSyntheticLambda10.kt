/*
 * Acts as an RxJava Consumer around a stored one-argument function, passing the function and each
 * emitted value to a CreateEventActivity helper.
 */
package com.ixmevel.callevel.runningGroups.ui.event

import io.reactivex.functions.Consumer

class CreateEventActivityExternalSyntheticLambda10(@JvmField val function: Function1<*, *>) : Consumer<Any?> {

    override fun accept(value: Any?) {
        CreateEventActivity.`$r8$lambda$l8Uru7VfvZQAednSFIeqwdyFYIE`(function, value)
    }
}
