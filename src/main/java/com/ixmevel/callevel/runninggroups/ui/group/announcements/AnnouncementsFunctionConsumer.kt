/*
 * Adapts a Kotlin function to an RxJava Consumer, passing each emitted item straight through.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import io.reactivex.functions.Consumer

class AnnouncementsFunctionConsumer(
    private val function: (Any?) -> Unit
) : Consumer<Any> {

    override fun accept(t: Any) {
        function(t)
    }
}
