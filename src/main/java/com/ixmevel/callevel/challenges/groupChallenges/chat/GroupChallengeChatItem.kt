/*
 * Wraps one chat list row: a date separator string or a chat entry, plus the view type the adapter
 * uses to choose its layout. The factories set the type: 0 for a plain chat event, 1 or 2 for a
 * user message depending on whether its poster is the current user, and 3 for a date.
 */
package com.ixmevel.callevel.challenges.groupChallenges.chat

import android.content.Context
import com.ixmevel.callevel.preference.RKPreferenceManager

class GroupChallengeChatItem(val dateString: String?, val entry: ChatEntry?, val viewType: Int) {


    override fun toString(): String {
        // Falls back in order: date string, then entry text, then the view type number, so a date
        // row gives its date and a message row its text.
        return dateString ?: (entry?.chatText) ?: viewType.toString()
    }

    companion object{
        // view types: 0 chat event, 1 own chat entry, 2 other user's chat entry, 3 date event
        fun fromChatEntry(chatEntry: ChatEntry): GroupChallengeChatItem {
            return GroupChallengeChatItem(null, chatEntry, 0)
        }

        fun fromChatEntry(chatEntry: UserChatEntry, context: Context?): GroupChallengeChatItem {
            // Reads the signed-in user's id from preferences on every call; the overload below
            // takes it directly.
            val preferenceManager = RKPreferenceManager.getInstance(context)
            val userId = preferenceManager.userId
            return if (chatEntry.userId == userId) {
                GroupChallengeChatItem(null, chatEntry, 1)
            } else {
                GroupChallengeChatItem(null, chatEntry, 2)
            }
        }

        /**
         * As above, with the current user's id given rather than read from the preferences.
         */
        fun fromChatEntry(chatEntry: UserChatEntry, userId: Long): GroupChallengeChatItem {
            return if (chatEntry.userId == userId) {
                GroupChallengeChatItem(null, chatEntry, 1)
            } else {
                GroupChallengeChatItem(null, chatEntry, 2)
            }
        }

        fun fromDateString(dateString: String): GroupChallengeChatItem {
            return GroupChallengeChatItem(dateString, null, 3)
        }

    }
}
