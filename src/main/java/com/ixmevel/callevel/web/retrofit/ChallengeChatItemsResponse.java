/*
 * Bundles friends, user chat entries, challenge events and a more-comments flag in public final
 * fields, all set once by the constructor.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.challenges.RKBaseChallengeEvent;
import com.ixmevel.callevel.challenges.groupChallenges.chat.UserChatEntry;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;

import java.util.List;

public class ChallengeChatItemsResponse extends WebServiceResponse {

    public final List<CalleVelFriend> friends;
    public final List<UserChatEntry> userChatEntries;
    public final List<RKBaseChallengeEvent> events;
    public final boolean hasMoreComments;

    /**
     * The lists are stored as given, with no copy and no null check, so callers and readers of the
     * fields share the same list objects.
     */
    public ChallengeChatItemsResponse(List<CalleVelFriend> friends,
                                      List<UserChatEntry> userChatEntries,
                                      List<RKBaseChallengeEvent> events,
                                      boolean hasMoreComments) {
        this.friends = friends;
        this.userChatEntries = userChatEntries;
        this.events = events;
        this.hasMoreComments = hasMoreComments;
    }
}
