/*
 * Drives the login screen: it validates an email and password form and starts Facebook, Google and
 * Samsung sign-in flows. Each flow sends its credential to the web client's login endpoints, and
 * responses go to handleLoginResponse, with network failures going to loginConnectionError. The
 * signupSource field, set when a flow starts, decides which monitoring metrics and analytics
 * events are recorded and which request the retry button repeats. progressDialog is shown before a
 * request, and the result handlers dismiss it and set it to null. When the inherited
 * allowServerChange flag is set, a three-finger upward swipe opens LoginAsUserActivity.
 */
package com.ixmevel.callevel.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnLongClick;
import butterknife.OnTextChanged;

import com.facebook.Session;
import com.ixmevel.callevel.R;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.core.network.InvalidCredentialsException;
import com.ixmevel.callevel.core.network.RKURLCreator;
import com.ixmevel.callevel.core.network.response.UserLoginResponse;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.dialog.RKProgressDialog;
import com.ixmevel.callevel.facebook.FacebookClient;
import com.ixmevel.callevel.core.type.SignupMethod;
import com.ixmevel.callevel.util.ActivityUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.core.util.RxV1Interop;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.UUID;

import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

import static com.ixmevel.callevel.logging.analytics.EventProperty.CLICK_INTENT;
import static com.ixmevel.callevel.logging.analytics.EventProperty.GA_ACTION;
import static com.ixmevel.callevel.logging.analytics.EventProperty.GA_CATEGORY;
import static com.ixmevel.callevel.logging.analytics.EventProperty.GA_LABEL;
import static com.ixmevel.callevel.logging.analytics.EventProperty.PAGE;
import static com.ixmevel.callevel.core.network.WebServiceResult.ConnectionError;
import static com.ixmevel.callevel.core.network.WebServiceResult.ValidAuthentication;
import static com.ixmevel.callevel.core.network.WebUtils.generateBasicAuthString;

public class LoginActivity extends BaseLoginSignupActivity {
    private static final String TAG = LoginActivity.class.getName();

    @Nullable
    @BindView(R.id.samsung_login_button)
    View samsungLoginButton;

    @BindView(R.id.alert_box)
    View alertBox;
    @BindView(R.id.alert_box_header)
    TextView alertBoxHeader;
    @BindView(R.id.alert_box_content)
    TextView alertBoxContent;
    @BindView(R.id.facebook_login_username)
    EditText emailAddressInputField;
    @BindView(R.id.facebook_login_password)
    EditText passwordInputField;
    @BindView(R.id.credentials_login_button)
    Button credentialsLoginButton;

    /**
     * Holds only the Facebook login request. The email and Samsung requests are bound to the
     * activity lifecycle instead.
     */
    private final CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * Stays null until a Facebook authorization succeeds in this activity. After that it feeds
     * facebookLogIn and picks the Facebook-specific error message in handleLoginResponse.
     */
    private String fbAccessToken;

    /**
     * Callers pass true to make onResume show the auth-error toast.
     */
    public static Intent startingIntent(Context context, boolean authError) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("authError", authError);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        // savedInstanceState is null only on first creation, so the view event and the logged-out
        // flag are not repeated when the activity is recreated.
        if (savedInstanceState == null) {
            // Track the initial app login event
            final Map<String, String> attributeMap = ImmutableMap.of("Action taken", "none");
            eventLogger.logViewEvent("app.login", Optional.<LoggableType>absent(), Optional.<Map<String, String>>of(attributeMap), Optional.<Map<EventProperty, String>>absent());
            //log the user out to start the login process
            preferenceManager.setIsLoggedOut(true);
        }

        // check if the Samsung SDK is installed and the correct version before we
        // allow the button to appear and thus be clickable
        if (samsungLoginButton != null &&
                getSamsungAccountVersion() > 0 &&
                ActivityUtils.isIntentCallable(this, getSamsungAuthIntent())) {
            samsungLoginButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The extra is never removed from the intent, so the toast appears on every resume of an
        // activity started with authError true.
        if (getIntent().getBooleanExtra("authError", false)) {
            Toast.makeText(this.getApplicationContext(), R.string.auth_error, Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeSubscription.unsubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 9005 is the request code samsungLoginClick uses for the Samsung auth intent. A result
        // other than RESULT_OK is ignored without any message.
        if (requestCode == 9005) {

            if (resultCode == Activity.RESULT_OK) {
                // Go on to the access token request only if the user agreed to the disclaimer.
                if (data != null && data.getBooleanExtra("is_agree_to_disclaimer", true)) {
                    startSamsungAccessTokenRequestActivity();
                } else {
                    // Reached when data is null or the disclaimer extra is explicitly false. A
                    // missing extra counts as agreement because it defaults to true.
                    samsungSignupError();
                }
            }

        } else if (requestCode == 9006) {

            // On success, the progress dialog stays up until the Samsung login result dismisses it
            // through handleLoginResponse or samsungSignupError.
            if (resultCode == Activity.RESULT_OK) {
                // success to get Samsung account data
                progressDialog = RKProgressDialog.show(this, R.string.alert_dialog_title, R.string.login_progress_dialog_message);
                getSamsungAccountInfo(data);
            } else {
                samsungSignupError();
            }

        } else {
            // Any other request code, including Google's 9004, reaches the Facebook session only
            // when a session is active and data is non-null.
            if (Session.getActiveSession() != null && data != null) {
                Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With the gesture disabled, every event goes straight to normal dispatch.
        if (!allowServerChange) {
            return super.dispatchTouchEvent(ev);
        }
        int action = ev.getActionMasked(); // get the event action type

        // Only events seen while exactly three pointers are down are captured here. DOWN and MOVE
        // are consumed, so the views below never see them.
        if (ev.getPointerCount() == 3) {
            switch (action) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Problem: this assumes the first pointer is not lifted at any point. It should
                    //          be improved to handle other cases.
                    trackedPointerId = ev.getPointerId(ev.getActionIndex());
                    firstTouchYPosition = ev.getY(ev.getActionIndex());
                    return true;
                case MotionEvent.ACTION_MOVE:
                    int pointerIndex = ev.findPointerIndex(trackedPointerId);
                    float currentTouchDistance = ev.getY(pointerIndex);
                    // Screen Y grows downward, so an upward swipe gives a positive distance. For
                    // example, starting at 900 and moving to 600 gives 300.
                    touchDistanceTravelled = firstTouchYPosition - currentTouchDistance;
                    return true;
                default:
                    return super.dispatchTouchEvent(ev);
            }
        }

        // ACTION_UP comes after the other fingers have lifted. With the 300 from the example, 300
        // is greater than 250 and opens the screen, and the distance resets to 0 so the next lift
        // does not open it again.
        if (action == MotionEvent.ACTION_UP && touchDistanceTravelled > 250) {
            // A long enough three-finger upward swipe opens the login-as-user screen
            touchDistanceTravelled = 0;
            startActivity(new Intent(this, LoginAsUserActivity.class));
            overridePendingTransition(R.anim.slide_up, android.R.anim.fade_out);
            return true;
        } else {
            // Any other event clears the tracked start position and pointer id before normal
            // dispatch.
            firstTouchYPosition = 0;
            trackedPointerId = 0;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.login");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        logBackPressed();
    }

    private void logBackPressed() {
        final Map<EventProperty, String> attrs = ImmutableMap.of(PAGE, getViewEventName().get(),
                CLICK_INTENT, "onboarding_login_back");
        eventLogger.logEvent("Back Pressed", EventType.CLICK, Optional.of(LoggableType.USER),
                Optional.<Map<String, String>>absent(), Optional.<Map<EventProperty, String>>of(attrs));
    }

    /**
     * Gives the forgot password and signup buttons the same text size.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Setting each width to its current width pins the measured size, so shrinking the text
        // does not resize the buttons.
        if (hasFocus) {
            final Button forgotPasswordButton = (Button) findViewById(R.id.forgot_password_button);
            final Button signUpButton = (Button) findViewById(R.id.signup_button);

            forgotPasswordButton.setWidth(forgotPasswordButton.getWidth());
            signUpButton.setWidth(signUpButton.getWidth());

            // getTextSize returns pixels, which is why COMPLEX_UNIT_PX is used below. For example,
            // sizes of 42 and 36 set both buttons to 36.
            final float minTextSize = Math.min(forgotPasswordButton.getTextSize(),
                    signUpButton.getTextSize());

            forgotPasswordButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
            signUpButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
        }
    }

    @OnClick(R.id.samsung_login_button)
    @butterknife.Optional
    void samsungLoginClick() {
        logSamsungLogInClicked();
        // The result comes back through the 9005 branch of onActivityResult.
        startActivityForResult(getSamsungAuthIntent(), 9005);
    }

    @OnClick(R.id.google_login_button)
    void googleLoginClick() {
        // Taps while the client is still connecting are ignored without logging.
        if(!googleApiDelegate.isConnecting()) {
            logGoogleLogInClicked();
            startActivityForResult(googleApiDelegate.getSigninIntent(), 9004);
        }
    }

    @OnClick(R.id.signup_button)
    void signUpClick() {
        eventLogger.logClickEvent("app.login.signup", "app.login");

        logSignupEvent();
        startActivity(SignupActivity.newIntent(this, true));
    }

    private void logSignupEvent() {
        final Map<EventProperty, String> attrs = ImmutableMap.of(PAGE, getViewEventName().get(),
                CLICK_INTENT, "onboarding_login_signup");
        eventLogger.logClickEvent("Sign up pressed", getViewEventName().get(),
                Optional.of(LoggableType.USER), Optional.<Map<String, String>>absent(), Optional.<Map<EventProperty, String>>of(attrs));
    }

    @OnClick(R.id.forgot_password_button)
    @butterknife.Optional
    void forgotPasswordClick() {
        logForgotPasswordEvent();

        // The result is opened with ACTION_VIEW, so the reset page is handled outside the app.
        final Uri forgotPasswordUrl = Uri.parse(RKURLCreator.getWebHost() + "login#forgotpassword");
        startActivity(new Intent(Intent.ACTION_VIEW, forgotPasswordUrl));
    }

    private void logForgotPasswordEvent() {
        final Map<EventProperty, String> attrs = ImmutableMap.of(PAGE, getViewEventName().get(),
                CLICK_INTENT, "onboarding_login_forgot_password");
        eventLogger.logClickEvent("app.login.forgot-password", "app.login");
        eventLogger.logClickEvent("Forgot password pressed", getViewEventName().get(),
                Optional.of(LoggableType.USER), Optional.<Map<String, String>>absent(), Optional.<Map<EventProperty, String>>of(attrs));
    }

    private void logFacebookButtonPressed() {
        final Map<EventProperty, String> attrs = ImmutableMap.of(PAGE, getViewEventName().get(),
                CLICK_INTENT, "onboarding_login_facebook");
        eventLogger.logClickEvent("Facebook login clicked", getViewEventName().get(),
                Optional.of(LoggableType.USER), Optional.<Map<String, String>>absent(), Optional.<Map<EventProperty, String>>of(attrs));
    }

    @OnClick(R.id.facebook_login_button)
    @butterknife.Optional
    void facebookLoginClick() {
        logFacebookButtonPressed();

        //start authorization for facebook
        FacebookClient.getInstance(getApplicationContext()).authorizeWithEmail(LoginActivity.this, (success, error) -> {
            // Stores the token before facebookLogIn reads it to build the auth header.
            if (success) {
                fbAccessToken = FacebookClient.getInstance(LoginActivity.this).getAccessToken();
                progressDialog = RKProgressDialog.show(LoginActivity.this, R.string.alert_dialog_title, R.string.login_progress_dialog_message);
                facebookLogIn();
            } else {
                // Logs a failure and records a failed FACEBOOK monitoring metric before the dialog
                // is shown.
                logFacebookSignIn(false);
                //show a dialog stating error and try again
                LoginActivity.this.runOnUiThread(() -> {
                    RKAlertDialogBuilder builder = new RKAlertDialogBuilder(LoginActivity.this);
                    builder.setMessage(R.string.facebook_auth_error_message);

                    // An empty listener, so No only closes the dialog.
                    builder.setNegativeButton(getString(android.R.string.no), (dialog, which) -> {
                    });
                    // Yes re-runs the whole click, which logs another button press and starts a
                    // new authorization.
                    builder.setPositiveButton(getString(android.R.string.yes), (dialog, which) -> {
                        //trigger facebook auth again
                        facebookLoginClick();
                    });

                    // The dialog may be posted after the activity's window is gone, which makes
                    // show throw BadTokenException.
                    try {
                        builder.create().show();
                    } catch (WindowManager.BadTokenException e) {
                        LogUtil.e(TAG, "Could not show facebook auth error dialog, activity has probably been destroyed.", e);
                    }
                });
            }
        });
    }

    private void logGoogleLogInClicked() {
        final Map<EventProperty, String> attrs = ImmutableMap.of(PAGE, getViewEventName().get(),
                CLICK_INTENT, "onboarding_login_google");
        eventLogger.logClickEvent("Google login pressed", getViewEventName().get(),
                Optional.of(LoggableType.USER), Optional.<Map<String, String>>absent(), Optional.<Map<EventProperty, String>>of(attrs));
    }

    private void logSamsungLogInClicked() {
        final Map<EventProperty, String> attrs = ImmutableMap.of(PAGE, getViewEventName().get(),
                CLICK_INTENT, "onboarding_login_samsung");
        eventLogger.logClickEvent("Samsung login pressed", getViewEventName().get(),
                Optional.of(LoggableType.USER), Optional.<Map<String, String>>absent(), Optional.<Map<EventProperty, String>>of(attrs));
    }

    /**
     * Builds a GA event whose label is Success or Failure and records the matching monitoring
     * metric. Only on failure does it add the Source attribute.
     */
    private void logFacebookSignIn(final boolean facebookSignupIsSuccessful) {
        final Map<EventProperty, String> eventWithAction = ImmutableMap.of(GA_CATEGORY, "Login",
                GA_ACTION, "Facebook Complete",
                GA_LABEL, facebookSignupIsSuccessful ? "Success" : "Failure");

        Optional<Map<String, String>> eventWithoutAction = Optional.absent();
        recordLoginMonitoringMetrics(SignupMethod.FACEBOOK, facebookSignupIsSuccessful);
        if (!facebookSignupIsSuccessful) {
            eventWithoutAction = Optional.<Map<String, String>>of(ImmutableMap.of("Source", "Login Failure"));
        }

        eventLogger.logClickEvent("Facebook Login Failed", getViewEventName().get(),
                Optional.of(LoggableType.USER), eventWithoutAction, Optional.of(eventWithAction));
    }

    @OnLongClick(R.id.credentials_login_button)
    boolean longCredentialsButtonClick() {
        // Returning false leaves the long press unconsumed, so it has no effect here.
        return false;
    }

    @OnClick(R.id.credentials_login_button)
    void credentialsLoginClick() {
        // The source is set before validation, so it is already EMAIL even when the form is
        // rejected.
        signupSource = Optional.of(SignupMethod.EMAIL);

        final InputMethodManager inputManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before validation so the alert box or progress dialog is visible.
        inputManager.hideSoftInputFromWindow(credentialsLoginButton.getWindowToken(), 0);

        // The checks short-circuit, so an empty field shows only the missing-fields alert and the
        // email format is not checked.
        if (checkAllFieldsProvided() && validateEmailAddress()) {
            // Shown here and dismissed by handleLoginResponse or loginConnectionError.
            progressDialog = new RKProgressDialog(this);
            progressDialog.setTitle(R.string.alert_dialog_title);
            progressDialog.setMessage(getString(R.string.login_progress_dialog_message));
            progressDialog.show();

            credentialsLogIn();
        } else {
            // Hides the keyboard again on validation failure, using HIDE_NOT_ALWAYS.
            final InputMethodManager imm = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(credentialsLoginButton.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @OnEditorAction(R.id.facebook_login_password)
    boolean onPasswordInputEditorAction(int actionId) {
        // The keyboard's Done key on the password field submits the same way as the button. Other
        // actions return false so default handling continues.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            credentialsLoginClick();
            return true;
        }
        return false;
    }

    private void credentialsLogIn() {
        logCredentialsLogin();
        final String password = passwordInputField.getText().toString();
        final String emailAddress = emailAddressInputField.getText().toString();

        //attempt to login with email address and password
        try {
            // bindActivityLifecycle ties the subscription to the activity lifecycle. A response
            // goes to handleLoginResponse, while a thrown error goes to loginConnectionError with
            // no Google account.
            LifecycleObservable.bindActivityLifecycle(RxV1Interop.lifecycle(lifecycle()),
                    RxV1Interop.toV1(new RKWebClient(this).setAllowAnonymous(true).buildRequest()
                        .loginWithEmail(generateBasicAuthString(emailAddress, password), true).toObservable()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(userLoginResponse ->
                                    handleLoginResponse(userLoginResponse, Optional.absent()),
                            e -> {
                                LogUtil.e(TAG, "Error logging in with Email", e);
                                loginConnectionError(Optional.absent());
                            });
        } catch (InvalidCredentialsException e) {
            // Building the request threw. It is only logged, so neither result handler runs and
            // the progress dialog shown by credentialsLoginClick is left open.
            LogUtil.e(TAG, "Email or password was null", e);
        }
    }

    private void logCredentialsLogin() {
        // Mixes GA category and action with the page and click-intent properties in one map.
        final Map<EventProperty, String> attrs = ImmutableMap.of(GA_CATEGORY, "Login",
                GA_ACTION, "Email",
                PAGE, getViewEventName().get(),
                CLICK_INTENT, "onboarding_login_email_confirm");

        eventLogger.logClickEvent("Login Form Submitted", getViewEventName().get(),
                Optional.<LoggableType>absent(), Optional.<Map<String, String>>absent(), Optional.<Map<EventProperty, String>>of(attrs));
    }

    private void facebookLogIn() {
        // Reads fbAccessToken, which the Facebook authorization callback has set before calling
        // this method.
        final String authHeader = RKWebClient.getFacebookAuthHeader(fbAccessToken);

        signupSource = Optional.of(SignupMethod.FACEBOOK);
        // Added to compositeSubscription so onDestroy cancels it.
        compositeSubscription.add(RxV1Interop.toV1(new RKWebClient(this).setAllowAnonymous(true).buildRequest()
                .loginWithFacebook(authHeader, true).toObservable())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userLoginResponse -> {
                    // The success metric is recorded here for every response, because
                    // handleLoginResponse records metrics only for email logins.
                    handleLoginResponse(userLoginResponse, Optional.absent());
                    recordLoginMonitoringMetrics(SignupMethod.FACEBOOK, true);
                }, error -> {
                    LogUtil.e(TAG, "Error logging in with Facebook", error);
                    // logFacebookSignIn(false) also records the failed metric. No other handler
                    // runs, so the progress dialog is not dismissed on this path.
                    logFacebookSignIn(false);
                }));
    }

    @Override
    protected void performGoogleLoginOrSignup(GoogleSignInAccount account) {
        // Google metrics are recorded in both callbacks here rather than in handleLoginResponse.
        signupSource = Optional.of(SignupMethod.GOOGLE);
        loginWithGoogle(account)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userLoginResponse -> {
                    recordLoginMonitoringMetrics(SignupMethod.GOOGLE, true);
                    // The account is passed along so a connection-error retry can repeat this same
                    // Google login.
                    handleLoginResponse(userLoginResponse, Optional.of(account));
                }, error -> {
                    recordLoginMonitoringMetrics(SignupMethod.GOOGLE, false);
                    LogUtil.e(TAG, "Error logging in with Google", error);
                });
    }

    @Override
    protected void samsungSignup() {
        // Without a Samsung profile there is no email for the auth header, so the flow fails
        // immediately.
        if (samsungProfileResponse != null) {
            signupSource = Optional.of(SignupMethod.SAMSUNG);
            String samsungEmail = samsungProfileResponse.getEmailAddress();
            String authHeader = RKWebClient.getSamsungAuthHeader(samsungEmail);
            // Sends the profile email as the auth header, together with the inherited Samsung
            // access token, API server URL, user id and promotional opt-in. A request error goes
            // to samsungSignupError instead of the connection-error dialog.
            LifecycleObservable.bindActivityLifecycle(RxV1Interop.lifecycle(lifecycle()),
                    RxV1Interop.toV1(new RKWebClient(this).setAllowAnonymous(true).buildRequest()
                    .loginWithSamsung(authHeader, true,
                            samsungAccessToken,
                            samsungApiServerUrl,
                            samsungAuthResponse.getUserId(),
                            subscribePromotional).toObservable())
            ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(userLoginResponse ->
                        handleLoginResponse(userLoginResponse, Optional.absent()), error -> {
                            LogUtil.e(TAG, "Error logging in with Samsung", error);
                            samsungSignupError();
                        });
        } else { // samsungProfileResponse is null
            samsungSignupError();
        }
    }

    @Override
    protected void samsungSignupError() {
        // Closes the progress dialog opened in the 9006 branch before the inherited error handling
        // runs.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.samsungSignupError();
    }

    @OnTextChanged(value = {R.id.facebook_login_username, R.id.facebook_login_password}, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onEmailTextChanged() {
        // Any edit to either input field hides the validation alert.
        alertBox.setVisibility(View.GONE);
    }

    /**
     * Handles a result in three cases: valid authentication logs in, a connection error opens the
     * retry dialog, and any other result records failure metrics and shows an error dialog. Each
     * case first dismisses the progress dialog.
     */
    private void handleLoginResponse(UserLoginResponse userLoginResponse, Optional<GoogleSignInAccount> account) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        if (ValidAuthentication.equals(userLoginResponse.getWebServiceResult())) {
            putAnalyticsAttribute("LoginResponse Status", "Success");
            // Only email success is recorded here. Facebook and Google callers record their own
            // success metrics.
            if (signupSource.isPresent() && signupSource.get() == SignupMethod.EMAIL) {
                recordLoginMonitoringMetrics(signupSource.get(), true);
            }
            // login is inherited and receives the access token, user id and settings from the
            // response.
            login(TAG, userLoginResponse.getAccessToken(),
                    userLoginResponse.getUserId(),
                    userLoginResponse.getUserSettings());
        } else if (ConnectionError.equals(userLoginResponse.getWebServiceResult())) {
            putAnalyticsAttribute("LoginResponse Status", "Connection Error");
            LogUtil.d(TAG, "Connection error on user account login attempt.");
            // The account is non-empty only for Google logins, which lets the retry button repeat
            // them.
            loginConnectionError(account);
        } else {
            putAnalyticsAttribute("LoginResponse Status", "Other Error");
            // Facebook failures and email failures each record a failed metric here. Other sources
            // record nothing in this branch.
            if (signupSource.isPresent()) {
                if (signupSource.get() == SignupMethod.FACEBOOK) {
                    logFacebookSignIn(false);
                } else if (signupSource.get() == SignupMethod.EMAIL) {
                    if (signupSource.get() == SignupMethod.EMAIL) {
                        recordLoginMonitoringMetrics(signupSource.get(), false);
                    }
                }
            }

            //Clear the default Google account and disconnect so another account can be chosen on retry
            if(googleApiDelegate.isConnected()) {
                googleApiDelegate.clearDefaultAccountAndReconnect();
                googleApiDelegate.disconnect();
            }

            //setup an alert dialog to inform user of the issue
            RKAlertDialogBuilder builder = new RKAlertDialogBuilder(LoginActivity.this);
            builder.setTitle(R.string.error_on_request);
            // The choice depends on whether a Facebook token was ever obtained in this activity,
            // not on the current signupSource.
            if (fbAccessToken == null) { //no facebook
                builder.setMessage(R.string.error_on_request_body);
            } else {
                builder.setMessage(R.string.facebook_loginrequest_error_body);
            }
            // The OK button only closes the dialog.
            builder.setPositiveButton(R.string.ok, (dialog, id) -> { });
            builder.create().show();
        }
    }

    // results of this will only ever be shown while logging in
    private void loginConnectionError(Optional<GoogleSignInAccount> account) {
        // Also called directly from the email request's error callback, so the dialog must be
        // dismissed here too.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // Records the same failure metrics as the other-error branch of handleLoginResponse.
        if (signupSource.isPresent()) {
            if (signupSource.get() == SignupMethod.FACEBOOK) {
                logFacebookSignIn(false);
            } else if (signupSource.get() == SignupMethod.EMAIL) {
                if (signupSource.get() == SignupMethod.EMAIL) {
                    recordLoginMonitoringMetrics(signupSource.get(), false);
                }
            }
        }

        //setup an alert dialog to inform user of the issue
        //the user can retry the login or cancel and go on into the application
        RKAlertDialogBuilder builder = new RKAlertDialogBuilder(LoginActivity.this);
        builder.setMessage(R.string.login_error)
            .setPositiveButton(R.string.retry,
                (dialog, id) -> {

                    // Retry repeats the request for the recorded source: Facebook, Google (only
                    // when an account was passed in) or Samsung. With no source recorded, it
                    // repeats the email login.
                    if (signupSource.isPresent()) {
                        if (signupSource.get() == SignupMethod.FACEBOOK) {
                            facebookLogIn();
                        } else if (signupSource.get() == SignupMethod.GOOGLE) {
                            if(account.isPresent()) {
                                performGoogleLoginOrSignup(account.get());
                            } else {
                                LogUtil.e(TAG, "No GoogleSignInAccount in retry dialog for login.", new RuntimeException());
                            }
                        } else if (signupSource.get() == SignupMethod.SAMSUNG) {
                            samsungSignup();
                        }
                    } else {
                        credentialsLogIn();
                    }
                })
            .setNegativeButton(R.string.cancel, (dialog, which) -> {
                //log them in anyway
                preferenceManager.setRKAccessToken(UUID.randomUUID().toString());
                // Cancel stores a random UUID as the access token and launches the app without a
                // server login.
                launchCalleVel(LoginActivity.this);
            }).create().show();
    }

    private boolean checkAllFieldsProvided() {
        String errorTitle = getString(R.string.no_user_name_or_password);
        String errorMessage = getString(R.string.server_message);

        // Only exact empty strings fail here. A value of three spaces passes this check, and for
        // the email field the pattern check then rejects it.
        if (emailAddressInputField.getText().toString().equals("")
                || passwordInputField.getText().toString().equals("")) {
            alertBoxHeader.setText(errorTitle);
            alertBoxContent.setText(errorMessage);
            alertBoxHeader.setVisibility(View.VISIBLE);
            alertBox.setVisibility(View.VISIBLE);
            return false;
        }

        return true;
    }

    private boolean validateEmailAddress() {
        //check if the email address is valid
        if (!Patterns.EMAIL_ADDRESS.matcher(emailAddressInputField.getText().toString()).matches()) {
            // Patterns.EMAIL_ADDRESS must match the whole text. Focus moves to the email field so
            // the user can correct it.
            emailAddressInputField.requestFocus();
            alertBoxHeader.setText(getString(R.string.invalid_email_address));
            alertBoxContent.setText(getString(R.string.requires_valid_email_address));
            alertBoxHeader.setVisibility(View.VISIBLE);
            alertBox.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    @Override
    protected boolean shouldCheckLocationPermissionOnStart() {
        // This screen returns false to the inherited start-time location permission hook.
        return false;
    }
}
