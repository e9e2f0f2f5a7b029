/*
 * Wraps a Kotlin function as a LiveData Observer, calling it with each changed value.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class AnnouncementPostPageActivityObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {

   override fun getFunctionDelegate(): Function<*> {
      return function
   }

   /**
    * Two wrappers around the same function compare equal, so a fresh wrapper matches an earlier
    * one.
    */
   override fun equals(other: Any?): Boolean {
      return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
   }

   /**
    * Hash comes from the delegate, agreeing with equals.
    */
   override fun hashCode(): Int {
      return getFunctionDelegate().hashCode()
   }

   override fun onChanged(value: Any?) {
      function(value)
   }
}
