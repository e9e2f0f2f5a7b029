/*
 * Wraps a function for RxJava so each value reaching accept is passed to it.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import io.reactivex.functions.Consumer

class AnnouncementPostPageActivityLambda9(private val function: (Any?) -> Unit) : Consumer<Any?> {
   override fun accept(value: Any?) {
      this.function.invoke(value);
   }
}
