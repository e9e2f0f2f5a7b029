/*
 * Runs the email step of sign-up: the user enters a name, an email and a password. A sign-up click
 * first checks locally that all three are non-empty, that the email matches the platform email
 * pattern and that the password has at least six characters. When these pass, a progress dialog is
 * shown and the server is asked whether an account already uses the email. A free email moves on
 * to the country selection screen with the inputs as extras, while a taken email or a failed
 * request shows an alert. The progress dialog is dismissed on each outcome and on pause, and
 * analytics are logged on resume, pause, back and sign-up.
 */
package com.ixmevel.callevel.onboarding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.core.network.response.AccountExistsResponse;
import com.ixmevel.callevel.dialog.RKProgressDialog;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.core.type.SignupMethod;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.core.util.RxV1Interop;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;

import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;

public class EmailSignupActivity extends BaseOnboardingActivity {
    private final static String TAG = EmailSignupActivity.class.getName();

    @BindView(R.id.includedAlertBox)
    View alertBox;
    @BindView(R.id.alertBoxHeader)
    TextView alertBoxHeader;
    @BindView(R.id.alertBoxContent)
    TextView alertBoxContent;
    @BindView(R.id.fullNameInputBox)
    EditText fullNameInputBox;
    @BindView(R.id.emailAddressInputBox)
    EditText emailAddressInputBox;
    @BindView(R.id.passwordInputBox)
    EditText passwordInputBox;
    @BindView(R.id.signUpButton)
    Button signUpButton;
    @BindView(R.id.content)
    View content;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;

    private RKProgressDialog emailValidationProgressDialog;

    private boolean willProceedToNextPage = false;

    /**
     * Scrolls so that the bottom edge of the sign-up button lines up with the bottom of the scroll
     * view. For example, a button bottom at 1400 px in a 900 px tall view scrolls to 500.
     */
    private final View.OnLayoutChangeListener scrollToSignUpListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
            scrollView.smoothScrollTo(0, signUpButton.getBottom() - scrollView.getHeight());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.onboarding_email_signup_activity);
        // Binding must come after setContentView because it looks up the views in the layout just
        // set.
        ButterKnife.bind(this);
        // Sets starting values for the two analytics keys that logBackPressed, onSignUpClick and
        // invalidEmailAlert later overwrite through putAnalyticsAttribute.
        setDefaultAttributesWithMap(ImmutableMap.<String, String>of(
                "Button Pressed", "None",
                "Creation Status", "No Action"));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The landing event is logged on every resume, not only on first creation.
        logInitialViewEvent();
        // Keep the sign up button scrolled into view whenever the content layout changes
        content.addOnLayoutChangeListener(scrollToSignUpListener);
    }

    @Override
    public void onPause() {
        // These attributes are filled in before super.onPause, so they are already set when the
        // base class's pause handling runs. The did-sign-up value reflects the last server check.
        setAdditionalAnalyticsProperties();

        super.onPause();

        // Paired with the add in onResume, so only one copy of the listener is attached while the
        // screen is shown.
        content.removeOnLayoutChangeListener(scrollToSignUpListener);

        // The email check may still be pending, so the dialog is closed here rather than left over
        // the paused screen.
        if (emailValidationProgressDialog != null) {
            emailValidationProgressDialog.dismiss();
            emailValidationProgressDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one that continueToNextPage uses. A result code of 2 from that
        // screen is passed up, and this screen closes too.
        if (requestCode == 1 && resultCode == 2) {
            setResult(2);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        logBackPressed();

        // super.onBackPressed is not called, so back does not finish this activity; it opens the
        // intent from SignupActivity.newIntent instead.
        final Intent intent = SignupActivity.newIntent(this, true);
        startActivity(intent);
    }

    private void logBackPressed() {
        Map<EventProperty, String> additionalEventProperties = new HashMap<>();

        additionalEventProperties.put(EventProperty.PAGE, "Email_Signup_Activity");
        additionalEventProperties.put(EventProperty.CLICK_INTENT, "onboarding_login_back");
        eventLogger.logEvent("Back Pressed", EventType.CLICK, Optional.of(LoggableType.USER), Optional.absent(), Optional.of(additionalEventProperties));

        putAnalyticsAttribute("Button Pressed", "Back");
    }

    private void checkEmail() {
        // The check is tied to the activity lifecycle and uses a client built with
        // setAllowAnonymous(true). Results pass through webResultValidation and are observed on
        // the main thread, because both callbacks change views.
        LifecycleObservable.bindActivityLifecycle(RxV1Interop.lifecycle(lifecycle()),
                RxV1Interop.toV1(new RKWebClient(this).setAllowAnonymous(true).buildRequest()
                        .checkAccountExistsForEmail(emailAddressInputBox.getText().toString())))
                .flatMap(RxV1Interop.toV1(RKWebClient.<AccountExistsResponse>webResultValidation()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((AccountExistsResponse accountExistsResponse) -> {
                    // An existing account means the email is taken, so the flow stops with the
                    // in-use alert. Otherwise willProceedToNextPage is set before moving on, so
                    // the pause analytics report the sign-up.
                    if (accountExistsResponse.isAccountExists()) {
                        willProceedToNextPage = false;
                        invalidEmailAlert(false);
                        logSignUpClickEvent(false);
                    } else {
                        willProceedToNextPage = true;
                        logSignUpClickEvent(true);
                        continueToNextPage();
                    }

                }, (Throwable error) -> {
                    // Any error from the request or from validation is shown as the verification
                    // alert rather than the in-use alert.
                    logSignUpClickEvent(false);
                    invalidEmailAlert(true);
                });
    }

    /**
     * authFailError is true when the request failed and false when the email already has an
     * account. Both paths close the progress dialog, clear the stored access token through
     * setFacebookAccessToken(null), colour the email red and show the alert box with the matching
     * strings.
     */
    private void invalidEmailAlert(boolean authFailError) {
        if (emailValidationProgressDialog != null) {
            emailValidationProgressDialog.dismiss();
            emailValidationProgressDialog = null;
        }

        logOnboardingSignupError("app.onboarding.email", "Email", "Email already in use");

        preferenceManager.setFacebookAccessToken(null);
        emailAddressInputBox.setTextColor(ContextCompat.getColor(this, R.color.rkpro_warning_red));

        if (authFailError) {
            LogUtil.d(TAG, "Email address failed authentication on new user account creation attempt.");
            putAnalyticsAttribute("Creation Status", "Email failed authentication");
            alertBoxHeader.setText(R.string.signup_verify_error_title);
            alertBoxContent.setText(R.string.signup_verify_error_body);
            alertBoxHeader.setVisibility(View.VISIBLE);
            alertBox.setVisibility(View.VISIBLE);
        } else {
            LogUtil.d(TAG, "Email address already in use error on new user account creation attempt.");
            putAnalyticsAttribute("Creation Status", "Email in use");
            alertBoxHeader.setText(R.string.signup_email_exists_error_title);
            alertBoxContent.setText(R.string.signup_email_exists_error_body);
            alertBoxHeader.setVisibility(View.VISIBLE);
            alertBox.setVisibility(View.VISIBLE);
        }
    }

    private void continueToNextPage() {
        if (emailValidationProgressDialog != null) {
            emailValidationProgressDialog.dismiss();
            emailValidationProgressDialog = null;
        }
        Intent nextPage = new Intent(this, OnboardingCountrySelectionActivity.class);
        // The incoming extras are copied first, so the name, email, password and source added
        // below overwrite any keys of the same name.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            nextPage.putExtras(bundle);
        }

        nextPage.putExtra("name", fullNameInputBox.getText().toString());
        nextPage.putExtra("Email", emailAddressInputBox.getText().toString());
        nextPage.putExtra("Password", passwordInputBox.getText().toString());
        // Records the email method on the inherited signupSource field as well as in the extras.
        signupSource = Optional.of(SignupMethod.EMAIL);
        nextPage.putExtra("Sign Up Source", SignupMethod.EMAIL);
        startActivityForResult(nextPage, 1);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

    @OnTextChanged(R.id.fullNameInputBox)
    void onNameTextChanged() {
        // Editing any of the three fields hides the alert box, so a shown error clears as soon as
        // the user starts correcting it.
        alertBox.setVisibility(View.GONE);
    }

    @OnTextChanged(R.id.emailAddressInputBox)
    void onEmailTextChanged() {
        alertBox.setVisibility(View.GONE);
    }

    @OnTextChanged(R.id.passwordInputBox)
    void onPasswordTextChanged(CharSequence text) {
        alertBox.setVisibility(View.GONE);
    }

    @OnEditorAction(R.id.passwordInputBox)
    boolean onPasswordEditorAction(int actionId) {
        // Pressing Done on the password keyboard acts as a click on sign-up and consumes the
        // action. Other actions return false, so the default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            signUpButton.callOnClick();
            return true;
        }

        return false;
    }

    @OnClick(R.id.signUpButton)
    void onSignUpClick() {
        putAnalyticsAttribute("Button Pressed", "Sign up");
        eventLogger.logClickEvent("Signup - Email sign up", "app.onboarding.email");
        // The checks short-circuit from left to right, so only the first failure sets its alert.
        // For example, a blank password together with a bad email shows the blank-fields alert,
        // not the email one.
        if (checkAllFieldsProvided() && validateEmailAddress() && validatePassword()) {
            // The dialog stays up until a checkEmail callback reaches invalidEmailAlert or
            // continueToNextPage, or until onPause dismisses it.
            emailValidationProgressDialog = RKProgressDialog.show(this, R.string.signup_email_progress_label);
            checkEmail();
        } else {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(signUpButton.getWindowToken(), 2);
            logSignUpClickEvent(false);
        }
    }

    private void logSignUpClickEvent(boolean createAccSuccess) {
        Map<String, String> additionalEventProperties = new HashMap<>();
        additionalEventProperties.put(EventProperty.PAGE.getProp(), "app.onboarding.email");
        additionalEventProperties.put(EventProperty.CLICKED_THING.getProp(), "Click on the 'Sign Up' button");
        additionalEventProperties.put(EventProperty.CLICK_INTENT.getProp(), "User creates a Callevel account");
        // verification-error is always the opposite of success. For example, a failed attempt logs
        // verification-error "false" negated to "true" and success "false".
        additionalEventProperties.put("verification-error", String.valueOf(!createAccSuccess));
        additionalEventProperties.put("success", String.valueOf(createAccSuccess));

        eventLogger.logEvent("app.onboarding.email.sign-up", EventType.CLICK, Optional.of(LoggableType.SETTINGS), Optional.of(additionalEventProperties), Optional.absent());
    }

    @OnClick(R.id.fullNameInputLayout)
    void onNameLayoutClick() {
        // Tapping anywhere in a field's surrounding layout moves focus to that field's input box,
        // and the two handlers below do the same.
        fullNameInputBox.requestFocus();
    }

    @OnClick(R.id.emailAddressInputLayout)
    void onEmailLayoutClick() {
        emailAddressInputBox.requestFocus();
    }

    @OnClick(R.id.passwordInputLayout)
    void onPasswordLayoutClick() {
        passwordInputBox.requestFocus();
    }

    private boolean checkAllFieldsProvided() {
        // Only exact empty strings count as missing, so a field holding just spaces passes this
        // check.
        if (fullNameInputBox.getText().toString().equals("") || emailAddressInputBox.getText().toString().equals("") || passwordInputBox.getText().toString().equals("")) {
            alertBoxHeader.setText(R.string.signup_blank_fields_error_title);
            alertBoxContent.setText(R.string.signup_blank_fields_error_body);
            alertBox.setVisibility(View.VISIBLE);

            return false;
        }

        return true;
    }

    private boolean validateEmailAddress() {
        // The whole text must match Patterns.EMAIL_ADDRESS. On failure, focus moves to the email
        // box so the user can correct it.
        if (!Patterns.EMAIL_ADDRESS.matcher(emailAddressInputBox.getText().toString()).matches()) {
            emailAddressInputBox.requestFocus();

            alertBoxHeader.setText(R.string.signup_email_error_title);
            alertBoxContent.setText(R.string.signup_email_error_body);
            alertBoxHeader.setVisibility(View.VISIBLE);
            alertBox.setVisibility(View.VISIBLE);

            return false;
        }

        return true;
    }

    private boolean validatePassword() {
        // Fewer than six characters fails: "abc12" is rejected and "abc123" passes. Length is the
        // only rule checked here.
        if (passwordInputBox.getText().toString().length() < 6) {
            passwordInputBox.requestFocus();

            alertBoxHeader.setText(R.string.signup_password_error_title);
            alertBoxContent.setText(R.string.signup_password_error_body);
            alertBoxHeader.setVisibility(View.VISIBLE);
            alertBox.setVisibility(View.VISIBLE);

            return false;
        }

        return true;
    }

    @Override
    public Optional<String> getViewEventName() {
        // The same page name is used in the landing and sign-up events.
        return Optional.of("app.onboarding.email");
    }

    private void setAdditionalAnalyticsProperties() {
        // A null installation ID is logged as an empty string, so both ID attributes always get a
        // value.
        final String installationID = preferenceManager.getInstallationId() != null ? preferenceManager.getInstallationId() : "";
        putAnalyticsAttribute(EventProperty.LOGGABLE_TYPE.getProp(), LoggableType.SETTINGS.getVal());
        putAnalyticsAttribute(EventProperty.LOGGABLE_ID.getProp(), installationID);
        putAnalyticsAttribute("did-sign-up", String.valueOf(willProceedToNextPage));
        putAnalyticsAttribute("install-ID", installationID);
        putAnalyticsAttribute("country-code", preferenceManager.getSystemLocale().getCountry());
    }

    private void logInitialViewEvent() {
        // Uses the same null-to-empty rule for the installation ID as the pause attributes.
        final String installationID = preferenceManager.getInstallationId() != null ? preferenceManager.getInstallationId() : "";
        Map<String, String> additionalEventParams = new HashMap<>();
        additionalEventParams.put(EventProperty.PAGE.getProp(), "app.onboarding.email");
        additionalEventParams.put("country-code", preferenceManager.getSystemLocale().getCountry());
        additionalEventParams.put(EventProperty.LOGGABLE_ID.getProp(), installationID);
        additionalEventParams.put("install-ID", installationID);

        eventLogger.logEvent("app.onboarding.email.landing", EventType.VIEW, Optional.of(LoggableType.SETTINGS), Optional.of(additionalEventParams), Optional.absent());
    }

    @Override
    protected boolean shouldCheckLocationPermissionOnStart() {
        // Answers false to the base class's start-up location permission hook for this screen.
        return false;
    }
}
