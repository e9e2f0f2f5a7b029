/*
 * Single shared function object mapping a regex MatchResult to the text it matched.
 */
package com.ixmevel.callevel.runningGroups.ui.group.announcements

internal object AnnouncementPostPageActivityMatchValue : (MatchResult) -> String {
   override fun invoke(it: MatchResult): String {
      return it.value;
   }
}
