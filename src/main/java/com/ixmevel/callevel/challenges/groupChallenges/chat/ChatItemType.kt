/*
 * Numbers chat item kinds 0 to 6 and maps an integer back to its kind.
 */
package com.ixmevel.callevel.challenges.groupChallenges.chat

enum class ChatItemType(val value: Int) {
    NONE(0),
    INVITE(1),
    JOIN(2),
    TRIP(3),
    QUIT(4),
    COMPLETION(5),
    COMMENT(6);

    companion object {

        /**
         * JvmStatic exposes this to Java as a static method; values outside 0 to 6 throw
         * RuntimeException.
         */
        @JvmStatic
        fun fromValue(value: Int): ChatItemType = values().find { it.value == value }
            ?: throw RuntimeException("Failed to fetch chat item type from value: $value")
    }
}
