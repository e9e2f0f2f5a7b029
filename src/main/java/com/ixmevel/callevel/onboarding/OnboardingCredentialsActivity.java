package com.ixmevel.callevel.onboarding;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.dialog.RKProgressDialog;
import com.ixmevel.callevel.core.type.SignupMethod;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.core.network.RKURLCreator;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.network.response.UserLoginResponse;
import com.ixmevel.callevel.core.util.RxV1Interop;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.UUID;
import java.util.regex.Pattern;

import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class OnboardingCredentialsActivity extends BaseOnboardingActivity {

    private final static String TAG = OnboardingCredentialsActivity.class.getName();

    private TextView alertBoxHeader, alertBoxContent;
    private View alertBox;
    private TextView termsOfService;
    private EditText fullNameInputBox, emailAddressInputBox, passwordInputBox;
    private Button signUpButton;

    private RKProgressDialog accountCreationProgressDialog;
    private RKWebClient rkWebClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903306);
        rkWebClient = new RKWebClient(this);

        /**
         * Initialize the alert box and its error messages.
         */
        alertBox = findViewById(R.id.alertBox);
        alertBoxHeader = (TextView) findViewById(R.id.alertboxheader);
        alertBoxContent = (TextView) findViewById(R.id.alertboxcontent);

        /**
         * These are the things that need to be verified, at minimum, to make a successful
         * account creation request; full name, email, password.
         */
        fullNameInputBox = (EditText) findViewById(R.id.first_and_last_name_input_field);
        FullNameInputBoxHandler fullNameInputBoxHandler = new FullNameInputBoxHandler();
        fullNameInputBox.addTextChangedListener(fullNameInputBoxHandler);

        emailAddressInputBox = (EditText) findViewById(R.id.email_input_field);
        EmailAddressInputBoxHandler emailAddressInputBoxHandler = new EmailAddressInputBoxHandler();
        emailAddressInputBox.addTextChangedListener(emailAddressInputBoxHandler);

        signUpButton = (Button) findViewById(R.id.sign_up_button);
        SignUpButtonHandler nextButtonHandler = new SignUpButtonHandler();
        signUpButton.setOnClickListener(nextButtonHandler);

        //specific handling for password text field, to listen for specific enter press
        passwordInputBox = (EditText) findViewById(R.id.password_input_field);
        PasswordInputFieldHandler passwordInputFieldHandler = new PasswordInputFieldHandler();
        passwordInputBox.addTextChangedListener(passwordInputFieldHandler);

        //hide their password with dots by default
        passwordInputBox.setTransformationMethod(PasswordTransformationMethod.getInstance());

        passwordInputBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;

                //send the create account request if they press the "done" button
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Pressing "done" goes through the same handler as the button, so validation,
                    // analytics and the progress dialog behave identically.
                    nextButtonHandler.onClick(signUpButton);
                    handled = true;
                }

                return handled;
            }
        });

        //terms of service notice
        termsOfService = (TextView) findViewById(R.id.terms_of_service_notice_view);
        SpannableString content = new SpannableString(termsOfService.getText().toString());
        termsOfService.setText(content);
        TermsOfServiceNoticeLinkHandler termsOfServiceNoticeLinkHandler = new TermsOfServiceNoticeLinkHandler();
        termsOfService.setOnClickListener(termsOfServiceNoticeLinkHandler);

        // Prefill a person's name and email if they were passed in
        Bundle extras = getIntent().getExtras();
        // Without extras the fields keep their layout defaults; a missing name or email becomes an
        // empty string rather than null.
        if(extras != null) {
            String prefillName = extras.getString("name");
            String prefillEmail = extras.getString("email");
            if (prefillName == null) {
                prefillName = "";
            }
            if (prefillEmail == null) {
                prefillEmail = "";
            }

            fullNameInputBox.setText(prefillName);
            emailAddressInputBox.setText(prefillEmail);
        }

        // These defaults share their keys with the later putAnalyticsAttribute calls, which
        // overwrite them as the user acts.
        setDefaultAttributesWithMap(ImmutableMap.of("Button Pressed", "None", "Creation Status", "No Action"));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the bottom of the sign-up button level with the bottom of the scroll view whenever
        // the layout changes, for example when the keyboard resizes it. With the button bottom at
        // 1400 and a scroll height of 900, it scrolls to 500.
        findViewById(R.id.mainRelativeLayout).addOnLayoutChangeListener(scrollToSignUpListener);
    }

    private final View.OnLayoutChangeListener scrollToSignUpListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            ScrollView scrollView = ((ScrollView) findViewById(R.id.scrollView));
            scrollView.smoothScrollTo(0, findViewById(R.id.sign_up_button).getBottom() - scrollView.getHeight());
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        findViewById(R.id.mainRelativeLayout).removeOnLayoutChangeListener(scrollToSignUpListener);
        // The dialog is dropped when paused; the response handler checks for null before
        // dismissing, so either order is fine.
        if (accountCreationProgressDialog != null) {
            accountCreationProgressDialog.dismiss();
            accountCreationProgressDialog = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the startActivityForResult call for the profile step. Result 2
        // from that step is passed up and this screen closes.
        if (requestCode == 1 && resultCode == 2) {
            //pass the result up and close this screen
            setResult(2);
            finish();
        }
    }

    private void createAccount() {
        // Anonymous access is allowed because no account token exists yet. The call is bound to
        // the activity lifecycle and its result is delivered on the main thread. Errors are logged,
        // the progress dialog is dismissed and the user is offered a retry.
        LifecycleObservable.bindActivityLifecycle(RxV1Interop.lifecycle(lifecycle()), RxV1Interop.toV1(rkWebClient.setAllowAnonymous(true).buildRequest().createUserAccount(true, fullNameInputBox.getText().toString(), emailAddressInputBox.getText().toString(), passwordInputBox.getText().toString())))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserLoginResponse>() {
                               @Override
                               public void call(UserLoginResponse userLoginResponse) {
                                   handleCreateAccountResponse(userLoginResponse);
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                LogUtil.e(TAG, "Error creating account with Email", throwable);
                                if (accountCreationProgressDialog != null) {
                                    accountCreationProgressDialog.dismiss();
                                    accountCreationProgressDialog = null;
                                }
                                new RKAlertDialogBuilder(OnboardingCredentialsActivity.this)
                                        .setMessage(2131230777)
                                        .setPositiveButton(2131231271, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                createAccount();
                                            }
                                        }).create().show();
                            }
                        });
    }

    /**
     * Any progress dialog is dismissed first, whatever the outcome.
     */
    private void handleCreateAccountResponse(UserLoginResponse userLoginResponse) {
        if (accountCreationProgressDialog != null) {
            accountCreationProgressDialog.dismiss();
            accountCreationProgressDialog = null;
        }
        //if the account was successfully created
        if (WebServiceResult.NewUserCreated.equals(userLoginResponse.getWebServiceResult()) || WebServiceResult.AnonymousUpgrade.equals(userLoginResponse.getWebServiceResult())) {
            LogUtil.d(TAG, "New user account successfully created.");
            putAnalyticsAttribute("Creation Status", "Success");

            //save their account's login credentials to shared prefs

            preferenceManager.setFullName(fullNameInputBox.getText().toString());
            preferenceManager.setRKAccessToken(userLoginResponse.getAccessToken());
            preferenceManager.setEmail(emailAddressInputBox.getText().toString());
            preferenceManager.setUserId(userLoginResponse.getUserId());
            preferenceManager.setSignupMethod(SignupMethod.EMAIL);
            if (WebServiceResult.NewUserCreated.equals(userLoginResponse.getWebServiceResult())) {
                preferenceManager.setIsNewUser(true);
            }

            //save their settings as provided by the server
            saveUserSettingsAfterValidation(userLoginResponse.getUserSettings(), WebServiceResult.NewUserCreated.equals(userLoginResponse.getWebServiceResult()));

            //move them to the next step in the onboarding process (profile info)
            Intent intent = new Intent(OnboardingCredentialsActivity.this, OnboardingProfileInfoActivity.class);
            // The incoming extras, such as the prefilled name and email, are forwarded to the
            // profile step.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                intent.putExtras(extras);
            }

            // Promotions are stored only when the server sends them; otherwise any earlier value
            // is left alone.
            if(userLoginResponse.getEligiblePromotions() != null) {
                preferenceManager.setPromotions(userLoginResponse.getEligiblePromotions().toString());
            }
            // Request code 1 is the value onActivityResult checks for.
            startActivityForResult(intent, 1);
        } else if(WebServiceResult.EmailAddressInUse.equals(userLoginResponse.getWebServiceResult())) {
            LogUtil.d(TAG, "Email address already in use error on new user account creation attempt.");
            putAnalyticsAttribute("Creation Status", "Email in use");

            //then this email account already exists! show an error to the user.
            preferenceManager.setFacebookAccessToken(null);
            emailAddressInputBox.setTextColor(getResources().getColor(2131689632));
            alertBoxHeader.setText(2131230779);
            alertBoxContent.setText(2131230778);
            alertBoxHeader.setVisibility(View.VISIBLE);
            alertBox.setVisibility(View.VISIBLE);
        } else {
            putAnalyticsAttribute("Creation Status", "Error");
            LogUtil.d(TAG, "Connection error on new user account creation attempt.");
            preferenceManager.setFacebookAccessToken(null);

            //it was probably the case that we had a connection error
            new RKAlertDialogBuilder(this)
                    .setMessage(2131230777)
                    .setPositiveButton(2131231271, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Retry resends whatever the fields hold at that moment, without
                            // showing the progress dialog again.
                            createAccount();
                        }
                    })
                    .setNegativeButton(2131231175, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //set up an anonymous access token and proceed
                            preferenceManager.setRKAccessToken(UUID.randomUUID().toString());
                            setResult(500);
                            finish();
                        }
                    }).create().show();
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }

    /**
     * Verify that the first and last name, email address, and password
     * are present in the input text fields on the registration activity;
     * put up an alert if any of them is missing.
     *
     * @return true if all required fields are populated, false otherwise.
     */
    private Boolean checkAllFieldsProvided() {
        // All three fields are checked, but one shared alert is shown regardless of which is
        // empty. Whitespace-only input counts as provided.
        Boolean emptyFieldFound = false;

        if (fullNameInputBox.getText().toString().equals("")) {
            emptyFieldFound = true;
        }

        if (emailAddressInputBox.getText().toString().equals("")) {
            emptyFieldFound = true;
        }

        if (passwordInputBox.getText().toString().equals("")) {
            emptyFieldFound = true;
        }

        if (emptyFieldFound) {
            alertBoxHeader.setText(2131230783);
            alertBoxContent.setText(2131230782);
            alertBox.setVisibility(View.VISIBLE);
            return false;
        }
        return true;

    }

    /**
     * Verify that the email address is valid, and provide a relevant error to the user if it isn't.
     *
     * @param highlightInputArea Provide a boolean; if set, the input area for the email
     *                           gets focus and an alert is shown after an unsuccessful validation.
     * @return true if the user-provided email address is valid, false otherwise.
     */
    private Boolean validateEmailAddress(boolean highlightInputArea) {
        // matches() requires the whole string to fit the pattern, so surrounding spaces fail
        // validation.
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        if (!emailPattern.matcher(emailAddressInputBox.getText().toString()).matches()) {
            // The flag only controls focus and the alert; the return value is the same either way.
            if (highlightInputArea) {
                //request focus so the user knows which entry is problematic
                emailAddressInputBox.requestFocus();

                alertBoxHeader.setText(2131230781);
                alertBoxContent.setText(2131230780);
                alertBoxHeader.setVisibility(View.VISIBLE);
                alertBox.setVisibility(View.VISIBLE);
            }
            return false;
        }
        return true;
    }

    /**
     * Verify that the user's password meets our complexity (i.e. at least 6 characters)
     * and is therefore acceptable.  Provide relevant error messaging if it isn't, and direct
     * the user to the input field if so.
     *
     * @return true if the user-provided password is acceptable to our service, false otherwise.
     */
    private Boolean validatePassword() {
        // Length counts characters: "12345" fails, "123456" passes.
        if (passwordInputBox.getText().toString().length() < 6) {
            //request focus so the user knows where to update their password
            passwordInputBox.requestFocus();
            alertBoxHeader.setText(2131230785);
            alertBoxContent.setText(2131230784);
            alertBoxHeader.setVisibility(View.VISIBLE);
            alertBox.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("Onboarding Account Details");
    }

    /*
        NESTED CLASSES
     */

    /**
     * Handle presses to the terms of service notice.
     */
    private class TermsOfServiceNoticeLinkHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The terms page is the web host followed by this relative path, so the host value
            // must end with a separator.
            Uri uri = Uri.parse(RKURLCreator.getWebHost() + "termsofservice?mobile=true");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            putAnalyticsAttribute("Button Pressed", "Terms of Service");
        }
    }

    /**
     * Handle full web account signup button presses.
     */
    private class SignUpButtonHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            putAnalyticsAttribute("Button Pressed", "Sign up");
            // The checks short-circuit in order, so only the first failing check sets the alert
            // text.
            if (checkAllFieldsProvided() && validateEmailAddress(true) && validatePassword()) {
                //everything looks good so far, so attempt to create their account
                accountCreationProgressDialog = RKProgressDialog.show(OnboardingCredentialsActivity.this, 2131230789);
                createAccount();
            } else {
                //drop the keyboard so they can see the error
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard so the alert box is visible.
                imm.hideSoftInputFromWindow(signUpButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Handles changes to the email address field.
     */
    private class EmailAddressInputBoxHandler implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSeq, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence charSeq, int start, int before, int count) {
            // Any edit hides the alert, including edits made by the prefill in onCreate.
            alertBox.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable text) {
        }
    }

    /**
     * Handles changes to the full name field.
     */
    private class FullNameInputBoxHandler implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSeq, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence charSeq, int start, int before, int count) {
            // Any edit hides the alert, whichever field it came from.
            alertBox.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable text) {
        }
    }

    private class PasswordInputFieldHandler implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Editing the password also clears an alert raised by the other checks.
            alertBox.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
