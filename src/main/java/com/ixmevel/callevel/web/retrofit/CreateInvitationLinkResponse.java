/*
 * Carries a single invite URL, fixed at construction because the field is final, and returned by
 * getInviteUrl.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;

public class CreateInvitationLinkResponse extends WebServiceResponse {

    private final String inviteUrl;

    public CreateInvitationLinkResponse(final String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }
}
