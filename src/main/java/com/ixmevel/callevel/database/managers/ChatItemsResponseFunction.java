/*
 * Function that fixes a PushChallengeChatItemsResponse at construction and, for each incoming
 * List, calls a static ChallengesManager method with the response first and the list second.
 */
package com.ixmevel.callevel.database.managers;

import com.ixmevel.callevel.api.responses.PushChallengeChatItemsResponse;

import io.reactivex.functions.Function;

import java.util.List;

public final class ChatItemsResponseFunction implements Function {
    public final PushChallengeChatItemsResponse f$0;

    public ChatItemsResponseFunction(PushChallengeChatItemsResponse pushChallengeChatItemsResponse) {
        this.f$0 = pushChallengeChatItemsResponse;
    }

    @Override
    public final Object apply(Object obj) {
        return ChallengesManager.$r8$lambda$tdJIzDLH2jovKo2me6gOFIyUU7o(this.f$0, (List) obj);
    }
}
