package com.ixmevel.callevel.eventlogging;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.logging.log.ThirdPartyLogger;

public class DataAttributesConfig {
    /**
     * Method to store such things as the user ID in attributes so loggers can attach them.
     */
    public static void storeUserId(long userId) {
        String userIdString = String.valueOf(userId);

        ThirdPartyLogger tpl = CalleVelApplication.getCallevelApplication().getThirdPartyLogger();
        // Without a third-party logger nothing is stored.
        if (tpl != null) {
            tpl.setUserIdentifier(userIdString);
            // put the userid into the admin link
            tpl.setString("adminUrl", String.format("%s%s", "https://admin.example/ui/user/", userIdString));
        }
    }
}
