/*
 * Carries the challenges in a create-challenge reply. The class annotation makes Gson use
 * CreateGroupChallengeDeserializer, which builds one Challenge per entry of the "challenges"
 * object with its id set from the entry key.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.api.serialization.CreateGroupChallengeDeserializer;
import com.ixmevel.callevel.challenges.data.model.Challenge;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

@JsonAdapter(CreateGroupChallengeDeserializer.class)
public class CreateUserChallengeResponse extends WebServiceResponse {
    public final List<Challenge> challengeList;

    public CreateUserChallengeResponse(List<Challenge> challengeList) {
        this.challengeList = challengeList;
    }
}
