package com.ixmevel.callevel.onboarding;

import android.app.Activity;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.ixmevel.callevel.eliteSignup.EliteSignupActivity;
import com.ixmevel.callevel.eliteSignup.EliteSignupDisplayView;
import com.ixmevel.callevel.eliteSignup.PostEliteSignupPage;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the login and sign-up screens: what BaseOnboardingActivity gives, plus the sign-up error
 * event and the Go lander that a new account sees once its profile is saved.
 */
public abstract class BaseLoginSignupActivity extends BaseOnboardingActivity {

    /**
     * Logs "<page>.error" with the error, the sign-up method and the install id, as the
     * communication preferences screen logs its own sign-up errors.
     */
    protected void logOnboardingSignupError(String page, String signupMethod, String errorMessage) {
        Map<String, String> errorMap = new HashMap<>();
        errorMap.put("error", errorMessage);
        errorMap.put("signup-method", signupMethod);
        String installationId = preferenceManager.getInstallationId();
        errorMap.put("install-id", installationId == null ? "" : installationId);
        eventLogger.addAdIdToAttributes(errorMap);
        eventLogger.logEvent(page + ".error", EventType.ERROR, Optional.of(LoggableType.LOGGEDOUT_LANDER),
                Optional.of(errorMap), Optional.of(ImmutableMap.of(EventProperty.PAGE, page)));
    }

    /**
     * A new account goes on to the Go sign-up page (the new user's channel); after it, the start
     * screen. Onboarding ends here.
     */
    protected void showNewUserGoLander(Activity activity) {
        activity.startActivity(EliteSignupActivity.create(activity, PurchaseChannel.NEW_USER_ONBOARDING,
                EliteSignupDisplayView.DEFAULT, PostEliteSignupPage.NEW_USER_START_SCREEN));
        activity.finish();
    }
}
