package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;

/**
 * The general format of the response returned from the PushChallengeChatItems api call.
 *
 */
public class PushChallengeChatItemsResponse extends WebServiceResponse {
    /**
     * Public mutable counts, zero unless set by deserialization or the two-argument constructor.
     */
    public int commentsSaved;
    public int likesSaved;

    public PushChallengeChatItemsResponse() {
        super();
    }

    public PushChallengeChatItemsResponse(int comments, int likes) {
        commentsSaved = comments;
        likesSaved = likes;
    }
}
