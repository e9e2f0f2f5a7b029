/*
 * Function that holds two lists and no manager, and maps a PushChallengeChatItemsResponse by
 * passing both lists and then the response to a static ChallengesManager method.
 */
package com.ixmevel.callevel.database.managers;

import com.ixmevel.callevel.api.responses.PushChallengeChatItemsResponse;

import io.reactivex.functions.Function;

import java.util.List;

public final class ChatItemsFunction implements Function {
    public final List f$0;
    public final List f$1;

    public ChatItemsFunction(List list, List list2) {
        this.f$0 = list;
        this.f$1 = list2;
    }

    @Override
    public final Object apply(Object obj) {
        // The lists are stored by reference, so changes made to them elsewhere before apply runs
        // are seen by the call.
        return ChallengesManager.$r8$lambda$wmWPEKc4alSkUIHRvRfGNtcJeZw(this.f$0, this.f$1, (PushChallengeChatItemsResponse) obj);
    }
}
