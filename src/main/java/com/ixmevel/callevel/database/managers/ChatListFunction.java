/*
 * Function that holds a ChatManager, a list and a string, and maps each incoming Integer through a
 * static method on ChallengesManager, not on ChatManager.
 */
package com.ixmevel.callevel.database.managers;

import io.reactivex.functions.Function;

import java.util.List;

public final class ChatListFunction implements Function {
    public final ChatManager f$0;
    public final List f$1;
    public final String f$2;

    public ChatListFunction(ChatManager chatManager, List list, String str) {
        this.f$0 = chatManager;
        this.f$1 = list;
        this.f$2 = str;
    }

    @Override
    public final Object apply(Object obj) {
        // An input that is not an Integer throws ClassCastException, while null passes the cast.
        return ChallengesManager.$r8$lambda$1lwGg4g5zwnPXV09g7m4Jq6s1L4(this.f$0, this.f$1, this.f$2, (Integer) obj);
    }
}
