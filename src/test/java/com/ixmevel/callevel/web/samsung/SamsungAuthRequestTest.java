package com.ixmevel.callevel.web.samsung;

import static org.junit.Assert.assertEquals;

import com.ixmevel.callevel.AndroidHostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The Samsung account's sign-in answer, from which the sign-up takes the user id for the profile. */
@RunWith(AndroidHostRunner.class)
public class SamsungAuthRequestTest {

    @Test
    public void theSignUpGetsTheUserIdOfTheSamsungAccount() {
        SamsungAuthRequest request = new SamsungAuthRequest("token", "https://api.example", null);

        request.handleResponse(true, "<auth><authenticateUserID>user1</authenticateUserID></auth>");

        assertEquals("user1", request.getSamsungAuthResponse().getUserId());
    }
}
