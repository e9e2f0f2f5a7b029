/*
 * Reply to pushing chat items, giving how many comments and likes were saved.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;

public class PushChallengeChatItemsResponse extends WebServiceResponse {
    public int commentsSaved;
    public int likesSaved;
}
