/*
 * Passes XML bodies to SamsungProfileRequest.handleResponse with true as its first argument and
 * reads the fields back from getSamsungProfileResponse.
 */
package com.ixmevel.callevel.web.samsung;

import static org.junit.Assert.assertEquals;

import com.ixmevel.callevel.AndroidHostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A Samsung account's profile as the sign-up reads it from the profile request's response. */
@RunWith(AndroidHostRunner.class)
public class SamsungProfileRequestTest {

    @Test
    public void aPhoneLoginIdWithItsCountryPrefixIsKeptWhole() {
        SamsungProfileRequest request = new SamsungProfileRequest("token", "user1", "https://api.example", null);

        request.handleResponse(true, "<profile><loginIDTypeCode>1</loginIDTypeCode><loginID>+4915112345678</loginID></profile>");

        // With loginIDTypeCode 1, the loginID comes back through getPhoneNumber, turned into a
        // string here, with its leading plus and every digit.
        assertEquals("+4915112345678", String.valueOf(request.getSamsungProfileResponse().getPhoneNumber()));
    }

    @Test
    public void theSignUpGetsTheNameAndEmailOfTheProfile() {
        SamsungProfileRequest request = new SamsungProfileRequest("token", "user1", "https://api.example", null);

        request.handleResponse(true, "<profile><givenName>Jane</givenName><familyName>Doe</familyName>"
                + "<loginIDTypeCode>3</loginIDTypeCode><loginID>jane@example.com</loginID></profile>");

        // With loginIDTypeCode 3, the loginID comes back as the email address, and givenName
        // becomes the first name.
        assertEquals("Jane", request.getSamsungProfileResponse().getFirstName());
        assertEquals("jane@example.com", request.getSamsungProfileResponse().getEmailAddress());
    }
}
