package com.ixmevel.callevel.onboarding;

import android.app.Activity;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.ixmevel.callevel.eliteSignup.EliteSignupActivity;
import com.ixmevel.callevel.eliteSignup.EliteSignupDisplayView;
import com.ixmevel.callevel.eliteSignup.PostEliteSignupPage;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.network.response.UserLoginResponse;
import com.ixmevel.callevel.core.type.SignupMethod;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.web.retrofit.RKWebClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the login and sign-up screens: what BaseOnboardingActivity gives, plus the sign-up error
 * event and the Go lander that a new account sees once its profile is saved.
 */
public abstract class BaseLoginSignupActivity extends BaseOnboardingActivity {
    private static final String TAG = "BaseLoginSignupActivity";

    /**
     * The email opt-ins the sign-up screens ask for (promotions, and emails that use health and
     * location data); sent with the new account.
     */
    protected boolean subscribePromotional;
    protected boolean useHealthData;
    protected boolean useLocationData;

    /**
     * Creates the account of a Google sign-in (the account's name, email, server auth code and id).
     */
    protected void googleSignup(GoogleSignInAccount account) {
        Map<String, String> fields = new HashMap<>();
        fields.put("includeSettings", "true");
        fields.put("googleSignup", "");
        fields.put("password", "");
        putIfPresent(fields, "fullname", account.getDisplayName());
        putIfPresent(fields, "email", account.getEmail());
        putIfPresent(fields, "googleAccessToken", account.getServerAuthCode());
        putIfPresent(fields, "googleUserId", account.getId());
        createSocialAccount(fields, SignupMethod.GOOGLE);
    }

    /**
     * Creates the account of a Facebook sign-in from its access token.
     */
    protected void facebookSignup(String facebookToken) {
        Map<String, String> fields = new HashMap<>();
        fields.put("includeSettings", "true");
        fields.put("facebookSignup", "");
        putIfPresent(fields, "fbAccessToken", facebookToken);
        createSocialAccount(fields, SignupMethod.FACEBOOK);
    }

    private static void putIfPresent(Map<String, String> fields, String key, String value) {
        if (value != null) {
            fields.put(key, value);
        }
    }

    private void createSocialAccount(Map<String, String> fields, SignupMethod method) {
        String page = getViewEventName().or("app.onboarding");
        autoDisposable.add(new RKWebClient(this).setAllowAnonymous(true).buildRequest()
                .createUserAccount(fields)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    WebServiceResult result = response.getWebServiceResult();
                    boolean newUserCreated = result == WebServiceResult.NewUserCreated;
                    if (newUserCreated || result == WebServiceResult.AnonymousUpgrade) {
                        storeNewAccount(response, method, newUserCreated);
                        logOnboardingSignupCompleteAnalytic(page, method);
                        logOnboardingNewUserCreated(page, method.name());
                        showNewUserGoLander(this);
                    } else {
                        logOnboardingSignupError(page, method.name(), "Unknown error");
                        Toast.makeText(this, R.string.global_connectionErrorMessage, Toast.LENGTH_LONG).show();
                    }
                }, error -> {
                    LogUtil.e(TAG, "Error creating account with " + method, error);
                    logOnboardingSignupError(page, method.name(), "Unknown error");
                    Toast.makeText(this, R.string.global_connectionErrorMessage, Toast.LENGTH_LONG).show();
                }));
    }

    /**
     * Stores the account the server created (its session, name, email and how it signed up) and
     * its settings, and tells the app a new account signed in.
     */
    protected void storeNewAccount(UserLoginResponse response, SignupMethod method, boolean newUserCreated) {
        preferenceManager.setRKAccessToken(response.getAccessToken());
        preferenceManager.setUserId(response.getUserId());
        if (response.getName() != null) {
            preferenceManager.setFullName(response.getName());
        }
        if (response.getEmail() != null) {
            preferenceManager.setEmail(response.getEmail());
        }
        preferenceManager.setSignupMethod(method);
        preferenceManager.setIsNewUser(newUserCreated);
        saveUserSettingsAfterValidation(response.getUserSettings(), newUserCreated);
    }

    /**
     * Logs "<page>.signup-complete" with how the account signed up.
     */
    protected void logOnboardingSignupCompleteAnalytic(String page, SignupMethod signupMethod) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("signup-method", signupMethod.name());
        eventLogger.logEvent(page + ".signup-complete", EventType.COMPLETE, Optional.of(LoggableType.USER),
                Optional.of(attributes), Optional.of(ImmutableMap.of(EventProperty.PAGE, page)));
    }

    /**
     * Logs "New User Created" for the page, with the sign-up method's name and the install id.
     */
    protected void logOnboardingNewUserCreated(String page, String signupMethod) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("signup-method", signupMethod);
        String installationId = preferenceManager.getInstallationId();
        attributes.put("install-id", installationId == null ? "" : installationId);
        eventLogger.addAdIdToAttributes(attributes);
        eventLogger.logEvent("New User Created", EventType.COMPLETE, Optional.of(LoggableType.USER),
                Optional.of(attributes), Optional.of(ImmutableMap.of(EventProperty.PAGE, page)));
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
