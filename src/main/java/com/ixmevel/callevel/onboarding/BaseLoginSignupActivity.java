package com.ixmevel.callevel.onboarding;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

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
import com.ixmevel.callevel.core.util.RxV1Interop;
import com.ixmevel.callevel.dialog.RKProgressDialog;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.web.samsung.OkHttpWebClient;
import com.ixmevel.callevel.web.samsung.SamsungAuthRequest;
import com.ixmevel.callevel.web.samsung.SamsungAuthResponse;
import com.ixmevel.callevel.web.samsung.SamsungProfileRequest;
import com.ixmevel.callevel.web.samsung.SamsungProfileResponse;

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

    /** The progress dialog of the sign-in request under way, if any. */
    protected RKProgressDialog progressDialog;
    /** Google sign-in (a no-op delegate for accounts in China). */
    protected GoogleApiDelegate googleApiDelegate;

    /** What the Samsung account app and the Samsung servers gave for the account signing in. */
    protected String samsungAccessToken;
    protected String samsungApiServerUrl;
    protected SamsungAuthResponse samsungAuthResponse;
    protected SamsungProfileResponse samsungProfileResponse;

    /**
     * The three-finger swipe on the login screen that opens the login-as-user screen: offered to
     * internal users only. The pointer and distance of the swipe under way.
     */
    protected boolean allowServerChange;
    protected int trackedPointerId;
    protected float firstTouchYPosition;
    protected float touchDistanceTravelled;

    /** The Samsung account app, and its screens that authorize the app and hand out a token. */
    private static final String SAMSUNG_ACCOUNT_PACKAGE = "com.osp.app.signin";
    private static final String SAMSUNG_ACTION_AUTHORIZE = "com.msc.action.samsungaccount.REQUEST_NEW_THIRD_PARTY_INTEGRATION_WITH_SAMSUNG_ACCOUNT";
    private static final String SAMSUNG_ACTION_ACCESS_TOKEN = "com.msc.action.samsungaccount.REQUEST_ACCESSTOKEN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        googleApiDelegate = preferenceManager.isChina() ? new GoogleApiChinaImpl() : new GoogleApiGlobalImpl(this);
        allowServerChange = preferenceManager.getIsInternal();
    }

    /**
     * 9004 returns from Google's sign-in screen: a signed-in account goes on to
     * performGoogleLoginOrSignup.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9004 && data != null) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess() && result.getSignInAccount() != null) {
                performGoogleLoginOrSignup(result.getSignInAccount());
            } else {
                LogUtil.w(TAG, "Google sign-in did not succeed");
            }
        }
    }

    /** A Google account signed in: a sign-up screen creates its account. */
    protected void performGoogleLoginOrSignup(GoogleSignInAccount account) {
        googleSignup(account);
    }

    /** Logs the Google account in (the server knows it by its email, token and id). */
    protected rx.Observable<UserLoginResponse> loginWithGoogle(GoogleSignInAccount account) {
        return RxV1Interop.toV1(new RKWebClient(this).setAllowAnonymous(true).buildRequest()
                .loginWithGoogle("Email " + account.getEmail(), true,
                        account.getServerAuthCode(), account.getId()).toObservable());
    }

    /** Logs whether a login or sign-up with the method succeeded. */
    protected void recordLoginMonitoringMetrics(SignupMethod method, boolean success) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("signup-method", method.name());
        attributes.put("success", String.valueOf(success));
        eventLogger.logEvent(success ? "Login Succeeded" : "Login Failed",
                success ? EventType.COMPLETE : EventType.ERROR, Optional.of(LoggableType.USER),
                Optional.of(attributes), Optional.<Map<EventProperty, String>>absent());
    }

    /** The version of the Samsung account app, 0 when it is not installed. */
    protected int getSamsungAccountVersion() {
        try {
            return getPackageManager().getPackageInfo(SAMSUNG_ACCOUNT_PACKAGE, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The Samsung account app's screen that lets this app use the account (answers 9005). */
    protected Intent getSamsungAuthIntent() {
        return new Intent(SAMSUNG_ACTION_AUTHORIZE).setPackage(SAMSUNG_ACCOUNT_PACKAGE);
    }

    /** Asks the Samsung account app for an access token (answers 9006). */
    protected void startSamsungAccessTokenRequestActivity() {
        startActivityForResult(new Intent(SAMSUNG_ACTION_ACCESS_TOKEN).setPackage(SAMSUNG_ACCOUNT_PACKAGE), 9006);
    }

    /**
     * Reads the token and server the Samsung account app answered with, authorizes the token and
     * fetches the profile from the Samsung servers, then goes on to samsungSignup.
     */
    protected void getSamsungAccountInfo(Intent data) {
        samsungAccessToken = data.getStringExtra("access_token");
        samsungApiServerUrl = data.getStringExtra("api_server_url");
        final OkHttpWebClient client = new OkHttpWebClient();
        client.post(new SamsungAuthRequest(samsungAccessToken, samsungApiServerUrl,
                (SamsungAuthRequest.ResponseCallback) (authSuccess, authResponse) -> {
            samsungAuthResponse = authResponse;
            if (!authSuccess || authResponse == null) {
                runOnUiThread(this::samsungSignupError);
                return;
            }
            client.post(new SamsungProfileRequest(samsungAccessToken, authResponse.getUserId(), samsungApiServerUrl,
                    (SamsungProfileRequest.ResponseCallback) (profileSuccess, profileResponse) -> {
                samsungProfileResponse = profileSuccess ? profileResponse : null;
                runOnUiThread(this::samsungSignup);
            }));
        }));
    }

    /** The Samsung account is known: a sign-up screen creates its account. */
    protected void samsungSignup() {
        if (samsungProfileResponse == null || samsungAuthResponse == null) {
            samsungSignupError();
            return;
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("includeSettings", "true");
        putIfPresent(fields, "email", samsungProfileResponse.getEmailAddress());
        String firstName = samsungProfileResponse.getFirstName();
        String lastName = samsungProfileResponse.getLastName();
        if (firstName != null || lastName != null) {
            fields.put("fullname", ((firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName)).trim());
        }
        putIfPresent(fields, "samsungAccessToken", samsungAccessToken);
        putIfPresent(fields, "samsungHostUrl", samsungApiServerUrl);
        putIfPresent(fields, "samsungUserId", samsungAuthResponse.getUserId());
        createSocialAccount(fields, SignupMethod.SAMSUNG);
    }

    /** Signing in with Samsung failed: logged, and the user is told. */
    protected void samsungSignupError() {
        logOnboardingSignupError(getViewEventName().or("app.onboarding"), SignupMethod.SAMSUNG.name(), "Samsung sign-in failed");
        Toast.makeText(this, R.string.global_connectionErrorMessage, Toast.LENGTH_LONG).show();
    }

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
