/*
 * Function that maps a PushChallengeChatItemsResponse through a static ChallengesManager method,
 * placing the manager, a list and a string captured at construction ahead of the response.
 */
package com.ixmevel.callevel.database.managers;

import com.ixmevel.callevel.api.responses.PushChallengeChatItemsResponse;

import io.reactivex.functions.Function;

import java.util.List;

public final class ChatItemsFunctionWithId implements Function {
    public final ChallengesManager f$0;
    public final List f$1;
    public final String f$2;

    public ChatItemsFunctionWithId(ChallengesManager challengesManager, List list, String str) {
        this.f$0 = challengesManager;
        this.f$1 = list;
        this.f$2 = str;
    }

    @Override
    public final Object apply(Object obj) {
        // The list is the same object given to the constructor, not a copy, so later changes to it
        // show up here.
        return ChallengesManager.$r8$lambda$qsLS_wqG3YS2SJAeGZ96VHafVpo(this.f$0, this.f$1, this.f$2, (PushChallengeChatItemsResponse) obj);
    }
}
