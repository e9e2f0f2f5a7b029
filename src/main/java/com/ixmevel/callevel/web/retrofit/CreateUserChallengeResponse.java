/*
 * Holds a list of challenges in a public final field, stored by reference with no copy or null
 * check.
 */
package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.challenges.RKBaseChallenge;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;

import java.util.List;

public class CreateUserChallengeResponse  extends WebServiceResponse {


    public final List<RKBaseChallenge> challengeList;

    public CreateUserChallengeResponse(List<RKBaseChallenge> list) {
        this.challengeList = list;
    }
}
