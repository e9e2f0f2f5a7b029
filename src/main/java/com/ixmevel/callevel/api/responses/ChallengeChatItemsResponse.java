/*
 * Holds one page of challenge chat: the users involved, their comments, the challenge events, and
 * whether more comments exist. The class annotation makes Gson build it through
 * ChallengeChatItemsResponseDeserializer.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.api.serialization.ChallengeChatItemsResponseDeserializer;
import com.ixmevel.callevel.challenges.data.model.ChallengeEvent;
import com.ixmevel.callevel.challenges.groupChallenges.chat.UserChatEntry;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

@JsonAdapter(ChallengeChatItemsResponseDeserializer.class)
public class ChallengeChatItemsResponse extends WebServiceResponse {
    public final List<CalleVelFriend> friends;
    public final List<UserChatEntry> userChatEntries;
    public final List<ChallengeEvent> events;
    /**
     * Read from comments.hasMoreComments in the reply; true when the reply says more comments
     * exist beyond userChatEntries.
     */
    public final boolean hasMoreComments;


    public ChallengeChatItemsResponse(List<CalleVelFriend> friends, List<UserChatEntry> userChatEntries,
                                      List<ChallengeEvent> events, boolean hasMoreComments) {
        this.friends = friends;
        this.userChatEntries = userChatEntries;
        this.events = events;
        this.hasMoreComments = hasMoreComments;
    }
}
