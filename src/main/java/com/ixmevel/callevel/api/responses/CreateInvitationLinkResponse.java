/*
 * Carries the invite URL returned after an invitation link is created; Gson builds it through the
 * deserializer named in @JsonAdapter, which calls this constructor.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.api.serialization.CreateInvitationLinkResponseDeserializer;
import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(CreateInvitationLinkResponseDeserializer.class)
public class CreateInvitationLinkResponse extends WebServiceResponse {
    private final String inviteUrl;

    public CreateInvitationLinkResponse(final String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }
}
