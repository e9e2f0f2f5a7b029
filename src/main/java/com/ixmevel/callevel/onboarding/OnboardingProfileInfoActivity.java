/*
 * Collects a new user's birth date, gender and weight, plus three consent check boxes, during
 * onboarding, then creates the account and uploads the profile. The Next button requires a birth
 * date and a minimum age: 16 when GDPR compliance applies, otherwise 13. Users below that age are
 * sent to an age-restriction screen. For an email signup, an account-creation request runs first,
 * and its success response is written into preferences before handleCreateAccountResponse calls
 * saveSettings; other signup sources go to inherited helpers or straight to saveSettings.
 * saveSettings stores the profile locally, then chains a weight upload and a user-settings upload
 * that end in onSaveSettingsComplete. Dialog callbacks fill the selected* fields, and the check
 * box handlers set the inherited consent flags that the signup request sends.
 */
package com.ixmevel.callevel.onboarding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.core.RKConstants;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.network.response.UserLoginResponse;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.ui.DatePickerDialogFragment;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.dialog.RKProgressDialog;
import com.ixmevel.callevel.dialog.SingleChoiceItemDialogFragment;
import com.ixmevel.callevel.dialog.WeightEntryDialogFragment;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.settings.RKUserSettings;
import com.ixmevel.callevel.core.type.SignupMethod;
import com.ixmevel.callevel.core.measurement.Weight;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.core.util.RxV1Interop;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.common.base.Optional;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import rx.Observable;
import rx.android.lifecycle.LifecycleObservable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements the three dialog listener interfaces so the date, gender and weight dialogs report
 * back through onDateSet, onItemSelected and onWeightSet.
 */
public class OnboardingProfileInfoActivity extends BaseLoginSignupActivity implements DatePickerDialogFragment.CallbackListener, SingleChoiceItemDialogFragment.ItemSelectedListener, WeightEntryDialogFragment.WeightSetListener {

    private static final String TAG = "OnboardingProfileInfoActivity";
    /**
     * The age thresholds in years. isOldEnough picks one by needsGDPRCompliance, while
     * canChangeCheckboxes always uses the GDPR value.
     */
    private static final int MINIMUM_AGE_GDPR = 16;
    private static final int MINIMUM_AGE_NON_GDPR = 13;

    @BindView(R.id.weight_two_line_cell)
    TwoLineCell weightActionableCell;

    @BindView(R.id.gender_two_line_cell)
    TwoLineCell genderActionableCell;

    @BindView(R.id.birthdate_two_line_cell)
    TwoLineCell birthDateActionableCell;

    @BindView(R.id.alert_box)
    View alertBox;
    @BindView(R.id.alert_box_header)
    TextView alertBoxHeader;
    @BindView(R.id.alert_box_content)
    TextView alertBoxContent;

    @BindView(R.id.health_data_check_box)
    CheckBox healthDataOptIn;

    @BindView(R.id.location_data_check_box)
    CheckBox locationDataOptIn;

    @BindView(R.id.marketing_data_check_box)
    CheckBox marketingOptIn;

    /**
     * Stays null until it is set from the "birthday" intent extra or the date picker;
     * onNextButtonClick refuses to continue while it is null.
     */
    private Date selectedBirthDate;
    /**
     * Holds "M", "F" or null. saveSettings writes it to preferences only when it is non-null.
     */
    private String selectedGender;
    private Weight selectedWeight;
    private RKProgressDialog accountCreationProgressDialog;
    private RKProgressDialog saveSettingsProgressDialog;
    private RKPreferenceManager preferenceManager;
    /**
     * Labels come from a resource array; the index is -1 while nothing is chosen and otherwise
     * points into this array.
     */
    private String[] genderEntries;
    private int selectedGenderIndex;

    /**
     * Holds the Yes/No flags for weight, gender and birthdate that go out as properties of the
     * profile-complete event. It is kept next to, and separate from, the inherited
     * putAnalyticsAttribute store.
     */
    private Map<String, String> analyticsMap = new HashMap<>();
    private boolean needsGDPRCompliance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_profile_info);
        ButterKnife.bind(this);
        OnboardingProfileInfoActivity.this.setTitle(R.string.profile_info_new_user);
        preferenceManager = RKPreferenceManager.getInstance(this);
        preferenceManager.setHasTrippedBefore(false);
        genderActionableCell.getSecondLineTextView().setHint(R.string.gender_hint);
        weightActionableCell.getSecondLineTextView().setHint(R.string.profile_info_weight);
        birthDateActionableCell.getSecondLineTextView().setHint(R.string.birthday_hint);

        // Defaults to true, so the GDPR rules apply unless the caller passes the extra set to
        // false.
        needsGDPRCompliance = true;
        Intent intent = getIntent();
        if(intent != null && intent.hasExtra("needs_gdpr_compliance")) {
            needsGDPRCompliance = intent.getBooleanExtra("needs_gdpr_compliance", true);
        }

        // Check boxes start unchecked under GDPR and checked otherwise. Each handler is called
        // directly because setChecked does not fire a click listener, and the handlers are what
        // copy the state into the consent flags and analytics. Marketing goes first because
        // unchecking it also clears and disables the other two.
        marketingOptIn.setChecked(!needsGDPRCompliance);
        onMarketingOptInCheckBoxClick();

        healthDataOptIn.setChecked(!needsGDPRCompliance);
        onHealthDataOptInCheckBoxClick();

        locationDataOptIn.setChecked(!needsGDPRCompliance);
        onLocationDataOptInCheckBoxClick();

        genderEntries = getResources().getStringArray(R.array.gender_entries);
        selectedGenderIndex = -1;

        if(!canChangeCheckboxes()) {
            marketingOptIn.setEnabled(false);
            locationDataOptIn.setEnabled(false);
            healthDataOptIn.setEnabled(false);
        }

        // Attempt to set the birthdate if passed in the intent extras
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            final String birthdayDateString = extras.getString("birthday");
            if (birthdayDateString != null) {
                // Expects text such as "2001-04-09", parsed in the device's default time zone. An
                // unparseable value is only logged, so selectedBirthDate stays null and the user
                // has to pick a date.
                final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                try {
                    selectedBirthDate = dateFormat.parse(birthdayDateString);
                    // Shown in the device's short date format; the stored value stays the parsed
                    // Date.
                    birthDateActionableCell.getSecondLineTextView().setText(DateFormat.getDateFormat(this).format(selectedBirthDate));
                } catch (ParseException e) {
                    LogUtil.w(TAG, e);
                }
            }
        }

        // Recorded as soon as the screen is created, whatever the user later chooses.
        preferenceManager.setHasSeenGDPROptIn(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, which resets every analytics flag to its default.
        initializeAnalyticDefaults();

        // The -1 check skips this when no gender has been chosen; otherwise the chosen label is
        // shown again from its index.
        if (selectedGenderIndex >= 0 && genderActionableCell != null) {
            genderActionableCell.getSecondLineTextView().setText(genderEntries[selectedGenderIndex]);
        }
    }

    /**
     * Writes the three field flags to both analyticsMap and the attribute store.
     * "disclaimer-checkboxes-visible" mirrors needsGDPRCompliance.
     */
    private void initializeAnalyticDefaults() {
        analyticsMap.put("weight", "No");
        analyticsMap.put("gender", "No");
        analyticsMap.put("birthdate", "No");

        putAnalyticsAttribute("weight", "No");
        putAnalyticsAttribute("gender", "No");
        putAnalyticsAttribute("birthdate", "No");

        putAnalyticsAttribute("promotions-disclaimer-checked", "No");
        putAnalyticsAttribute("health-data-disclaimer-checked", "No");
        putAnalyticsAttribute("location-data-disclaimer-checked", "No");
        putAnalyticsAttribute("disclaimer-checkboxes-visible", needsGDPRCompliance ? "Yes" : "No");
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Setting the field to null makes the null check in onSaveSettingsComplete skip the cancel
        // when a response arrives after the pause.
        if (saveSettingsProgressDialog != null) {
            saveSettingsProgressDialog.dismiss();
            saveSettingsProgressDialog = null;
        }
    }

    /**
     * Sends analyticsMap as the event properties. It is called right after createAccount starts,
     * so it does not wait for the network result.
     */
    private void logProfileSetupCompleteAnalytics() {
        eventLogger.logEvent(
                "Signup - Profile creation complete",
                EventType.COMPLETE,
                Optional.<LoggableType>of(LoggableType.USER),
                Optional.of(analyticsMap),
                Optional.absent());
    }

    /**
     * Posts to the UI thread because it is reached from an Rx callback. Retry reruns the whole
     * saveSettings chain, including the local writes, and Skip goes on to the lander without the
     * upload.
     */
    public void handleSaveSettingsFailed() {
        OnboardingProfileInfoActivity.this.runOnUiThread(() -> {
            RKAlertDialogBuilder builder = new RKAlertDialogBuilder(OnboardingProfileInfoActivity.this);
            builder.setMessage(R.string.profile_save_settings_failed_alert_message);
            builder.setPositiveButton(R.string.alert_retry_btn, (dialogInterface, i) -> saveSettings());

            builder.setNegativeButton(R.string.alert_skip_btn, (dialogInterface, i) -> {
                showNewUserGoLander(OnboardingProfileInfoActivity.this);
            });

            try {
                builder.create().show();
            } catch (WindowManager.BadTokenException e) {
                // BadTokenException occurs when the activity window no longer exists, so the
                // dialog is dropped and only logged.
                LogUtil.e(TAG, "Could not show connection error dialog, activity has probably been destroyed.", e);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 is handled. Result code 2 is passed on to this screen's caller and
        // the screen closes.
        if (requestCode != 1) {
            return;
        }

        if (resultCode == 2) {
            setResult(2);
            finish();
        }
    }

    @OnClick(R.id.birthdate_two_line_cell)
    public void onBirthDateButtonClick(View v) {
        // The picker always opens on RKConstants' default date, not on the current selection.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(RKConstants.getDefaultDatePickerDate());

        DatePickerDialogFragment.newInstance(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                this)
                .show(getSupportFragmentManager());

        // Hides the birth-date-required message, since the user is now supplying the missing
        // value.
        alertBox.setVisibility(View.GONE);
    }

    @OnClick(R.id.next_button)
    public void onNextButtonClick(View v) {
        // Three outcomes: no date shows the error box, an old enough user starts signup, and
        // anyone else goes to the age-restriction screen. For example, a user born 15 years ago
        // passes the 13-year rule but is stopped under the 16-year GDPR rule.
        if (selectedBirthDate == null) {
            alertBoxHeader.setText(R.string.no_internet_error_title);
            alertBoxContent.setText(R.string.profile_info_birthdate_required_error_message);
            alertBox.setVisibility(View.VISIBLE);
        } else if (isOldEnough()) {
            createAccount();
            logProfileSetupCompleteAnalytics();
        } else {
            Intent intent = new Intent(this, OnboardingAgeRestriction.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.weight_two_line_cell)
    public void onWeightButtonClick(View v) {

        // The weight the user enters comes back through onWeightSet.
        WeightEntryDialogFragment.newInstance(true).show(getSupportFragmentManager());
    }

    @OnClick(R.id.gender_two_line_cell)
    @butterknife.Optional
    public void onGenderClick(View v) {
        SingleChoiceItemDialogFragment.newInstance(genderEntries, selectedGenderIndex, R.string.gender_hint)
                .show(getSupportFragmentManager());
    }

    @OnClick(R.id.marketing_data_check_box)
    public void onMarketingOptInCheckBoxClick() {
        boolean isChecked = marketingOptIn.isChecked();
        // subscribePromotional, like useHealthData and useLocationData below, is an inherited flag
        // passed to createUserAccount.
        subscribePromotional = isChecked;
        // Health and location consent are only selectable while marketing consent is checked.
        healthDataOptIn.setEnabled(isChecked);
        locationDataOptIn.setEnabled(isChecked);

        // Unchecking marketing also unchecks both dependent boxes and runs their handlers so their
        // flags and analytics follow. Checking marketing only re-enables them and leaves them
        // unchecked.
        if(!isChecked) {
            healthDataOptIn.setChecked(isChecked);
            locationDataOptIn.setChecked(isChecked);

            onHealthDataOptInCheckBoxClick();
            onLocationDataOptInCheckBoxClick();
        }

        putAnalyticsAttribute("promotions-disclaimer-checked", isChecked ? "Yes" : "No");
        logCheckBoxClickEvent("promotions-disclaimer-checked", "Check box next to the statement that says the user agrees to receiving marketing emails.", "User opts into receiving promotion emails.", isChecked);
    }

    @OnClick(R.id.health_data_check_box)
    public void onHealthDataOptInCheckBoxClick() {
        boolean isChecked = healthDataOptIn.isChecked();
        useHealthData = isChecked;

        putAnalyticsAttribute("health-data-disclaimer-checked", isChecked ? "Yes" : "No");
        logCheckBoxClickEvent("health-data-disclaimer-checked", "Check box next to the statement that says the user agrees to receive emails that use health data.", "User opts into receiving emails that use health data.", isChecked);
    }

    @OnClick(R.id.location_data_check_box)
    public void onLocationDataOptInCheckBoxClick() {
        boolean isChecked = locationDataOptIn.isChecked();
        useLocationData = isChecked;

        putAnalyticsAttribute("location-data-disclaimer-checked", isChecked ? "Yes" : "No");
        logCheckBoxClickEvent("location-data-disclaimer-checked", "Check box next to the statement that says the user agrees to receive emails that use location data.", "User opts into receiving emails that use location data.", isChecked);
    }

    /**
     * The event name is the screen prefix plus the box key, for example
     * "app.onboarding.profile.promotions-disclaimer-checked". The state map records "On" or "Off"
     * after the click. The maps use double-brace initialization, which creates anonymous HashMap
     * subclasses.
     */
    private void logCheckBoxClickEvent(final String checkBoxName, final String clickedThing, final String clickIntent, final boolean checkBoxChecked) {

        final Map<String, String> stateMap =new HashMap<String, String>() {{
            put("state-after-clicked", checkBoxChecked ? "On" : "Off");
        }};

        final Map<EventProperty, String> propertyMap = new HashMap<EventProperty, String>() {{
            put(EventProperty.CLICKED_THING, clickedThing);
            put(EventProperty.CLICK_INTENT, clickIntent);
        }};

        String eventName = "app.onboarding.profile." + checkBoxName;
        eventLogger.logClickEvent(eventName, "app.onboarding.profile", Optional.of(LoggableType.SETTINGS), Optional.of(stateMap), Optional.of(propertyMap));
    }

    /**
     * Builds a cutoff moment from the current time by subtracting the threshold from the year, and
     * passes when the birth date is at or before it. Example: with the 16-year rule, a birth date
     * 16 years ago earlier on today's date passes. A null date counts as old enough, but
     * onNextButtonClick only calls this after a date is set.
     */
    private boolean isOldEnough() {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - (needsGDPRCompliance ? MINIMUM_AGE_GDPR : MINIMUM_AGE_NON_GDPR));

        return selectedBirthDate == null || calendar.getTimeInMillis() >= selectedBirthDate.getTime();
    }

    /**
     * Restricts only under GDPR with a birth date set, and then always compares against 16 years.
     * Without GDPR, or with no date yet, it returns true.
     */
    private boolean canChangeCheckboxes() {
        if(needsGDPRCompliance && selectedBirthDate != null) {
            final Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - MINIMUM_AGE_GDPR);
            return calendar.getTimeInMillis() >= selectedBirthDate.getTime();
        }
        return true;
    }

    /**
     * The signup source comes from the "Sign Up Source" extra. When that extra is absent, only the
     * profile is saved, with no account creation.
     */
    private void createAccount() {
        Intent intent = getIntent();
        SignupMethod signupMethod;

        if(intent.hasExtra("Sign Up Source")) {
            Serializable serializableSignupMethod = getIntent().getSerializableExtra("Sign Up Source");
            signupMethod = (SignupMethod) serializableSignupMethod;

            switch(signupMethod) {
                // The Google and Facebook branches hand their credentials to inherited helpers and
                // show no progress dialog here.
                case GOOGLE:
                    GoogleSignInAccount googleAccount = intent.getParcelableExtra("googleAccount");
                    googleSignup(googleAccount);
                    break;
                case FACEBOOK:
                    String facebookToken = intent.getStringExtra("facebookToken");
                    facebookSignup(facebookToken);
                    break;
                case EMAIL:
                    final String name = intent.getStringExtra("name");
                    final String email = intent.getStringExtra("Email");
                    final String password = intent.getStringExtra("Password");
                    // handleCreateAccountResponse, signupConnectionError or emailInUseError
                    // dismisses this dialog.
                    accountCreationProgressDialog = RKProgressDialog.show(this, R.string.profile_info_dialog_creating_account);

                    // Allows an anonymous request because no access token exists yet. The three
                    // consent flags set by the check boxes go with the request.
                    final Observable<UserLoginResponse> signupResponse = RxV1Interop.toV1(new RKWebClient(this)
                            .setAllowAnonymous(true)
                            .buildRequest()
                            .createUserAccount(true, name, email, password, subscribePromotional, useLocationData, useHealthData));

                    // Binding to the lifecycle stops delivery once the activity ends. The map step
                    // comes before observeOn, so the preference writes in
                    // postAccountCreationSettingsSync finish before the main-thread handler runs.
                    // Errors log a signup failure and show the retry dialog.
                    LifecycleObservable.bindActivityLifecycle(RxV1Interop.lifecycle(lifecycle()), signupResponse)
                            .map(this::postAccountCreationSettingsSync)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    this::handleCreateAccountResponse,
                                    error -> {
                                        LogUtil.e(TAG, "Error creating account with Email", error);
                                        logOnboardingSignupError("app.onboarding.profile", "Email", "Unknown error");
                                        signupConnectionError();
                                    }
                            );

                    break;
                default:
                    saveSettings();
            }
        } else {
            saveSettings();
        }
    }

    /**
     * If account creation was successful, we make the necessary "current" calls to update the
     * local settings.
     */
    private UserLoginResponse postAccountCreationSettingsSync(final UserLoginResponse response) {
        // Success means NewUserCreated or AnonymousUpgrade; any other result, or a null result,
        // skips every write. The response is returned unchanged for handleCreateAccountResponse.
        WebServiceResult accountCreationResponseResult = response.getWebServiceResult();
        if(accountCreationResponseResult != null) {
            boolean newUserCreated = WebServiceResult.NewUserCreated == accountCreationResponseResult;
            if(newUserCreated || WebServiceResult.AnonymousUpgrade == accountCreationResponseResult) {
                LogUtil.d(TAG, "New user account successfully created.");

                putAnalyticsAttribute("Creation Status", "Success");

                //TODO this won't work for Google and/or FB sign up.
                logOnboardingSignupCompleteAnalytic("app.onboarding.profile", SignupMethod.EMAIL);
                logOnboardingNewUserCreated("app.onboarding.profile", "Email");

                // Name and email come from the same extras that createAccount sent with the
                // request.
                Bundle params = getIntent().getExtras();
                if(params != null) {
                    preferenceManager.setFullName(params.getString("name"));
                    preferenceManager.setEmail(params.getString("Email"));
                }

                preferenceManager.setRKAccessToken(response.getAccessToken());
                preferenceManager.setUserId(response.getUserId());
                preferenceManager.setSignupMethod(SignupMethod.EMAIL);
                // Only NewUserCreated counts as a new user; an anonymous upgrade stores false here
                // and in the settings save below.
                preferenceManager.setIsNewUser(newUserCreated);
                saveUserSettingsAfterValidation(response.getUserSettings(), newUserCreated);
            }
        }
        return response;
    }

    private void handleCreateAccountResponse(UserLoginResponse response) {

        if (accountCreationProgressDialog != null) {
            accountCreationProgressDialog.dismiss();
            accountCreationProgressDialog = null;
        }

        WebServiceResult accountCreationResponseResult = response.getWebServiceResult();
        // Uses the same success test as postAccountCreationSettingsSync, so saveSettings runs only
        // after the token and user id have been stored.
        final boolean signupCompleted = WebServiceResult.NewUserCreated.equals(accountCreationResponseResult)
                || WebServiceResult.AnonymousUpgrade.equals(accountCreationResponseResult);

        // If all the API calls complete and we have a new user created, then save the settings
        if (signupCompleted) {
            saveSettings();
        } else if (WebServiceResult.fromResultCode(response.getResultCode()) == WebServiceResult.EmailAddressInUse) {
            emailInUseError();
        } else {
            signupConnectionError();
        }
    }

    private void signupConnectionError() {
        if (accountCreationProgressDialog != null) {
            accountCreationProgressDialog.dismiss();
            accountCreationProgressDialog = null;
        }

        logOnboardingSignupError("app.onboarding.profile", "Email", "Unknown error");
        putAnalyticsAttribute("Creation Status", "Error");
        LogUtil.d(TAG, "Connection error on new user account creation attempt.");
        // Clears any stored Facebook token after the failed attempt.
        preferenceManager.setFacebookAccessToken(null);

        // Retry reruns createAccount from the intent extras. Skip stores a random UUID as the
        // access token and closes with result 500.
        new RKAlertDialogBuilder(this).setMessage(R.string.no_internet_error_long_message)
                .setPositiveButton(R.string.alert_retry_btn, (dialog, which) -> OnboardingProfileInfoActivity.this.createAccount())
                .setNegativeButton(R.string.alert_skip_btn, (dialog, which) -> {
                    preferenceManager.setRKAccessToken(UUID.randomUUID().toString());
                    OnboardingProfileInfoActivity.this.setResult(500);
                    OnboardingProfileInfoActivity.this.finish();
                }).create().show();
    }

    private void emailInUseError() {
        if (accountCreationProgressDialog != null) {
            accountCreationProgressDialog.dismiss();
            accountCreationProgressDialog = null;
        }

        logOnboardingSignupError("app.onboarding.profile", "Email", "Email already in use");
        LogUtil.d(TAG, "Email already in use error on new user account creation attempt.");

        // OK only dismisses the dialog, leaving the user on this screen to go back and change the
        // email.
        new RKAlertDialogBuilder(this).setMessage(R.string.create_user_account_failure_email_in_use_message)
                .setPositiveButton(R.string.ok_btn, (dialog, which) -> dialog.dismiss())
                .create().show();
    }

    /**
     * Local preferences are written before any network call, so they remain even if the upload
     * fails. The birthday is stored as epoch milliseconds.
     */
    private void saveSettings() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        if (selectedGender != null) {
            prefs.edit().putString("gender", selectedGender).apply();
        }

        if (selectedBirthDate != null) {
            prefs.edit().putLong("birthday", selectedBirthDate.getTime()).apply();
        }

        if (selectedWeight != null) {
            preferenceManager.setUserWeight(selectedWeight);
        }

        // Shown again on every call, including retries from handleSaveSettingsFailed.
        saveSettingsProgressDialog = RKProgressDialog.show(this, R.string.profile_save_settings_progress_dialog_title, R.string.profile_save_settings_progress_dialog_message);

        // Set the users Weight first and then call set user Settings
        LifecycleObservable.bindActivityLifecycle(RxV1Interop.lifecycle(lifecycle()), buildSetWeightRequest())
                .subscribeOn(Schedulers.io())
                .flatMap(RxV1Interop.toV1(RKWebClient.<WebServiceResponse>webResultValidation()))
                .flatMap(weightResponse -> {
                    JsonObject settings = RKUserSettings.getUserSettings(OnboardingProfileInfoActivity.this);
                    RKWebClient webClient = new RKWebClient(OnboardingProfileInfoActivity.this);
                    Observable<WebServiceResponse> setUserSettingsResponse = RxV1Interop.toV1(webClient.buildRequest()
                            .setUserSettingsRx(settings).<WebServiceResponse>map(response -> response).toObservable())
                            .onErrorResumeNext(new RxUtils.WebErrorFunction(TAG, "Unable to set user settings"));
                    return LifecycleObservable.bindActivityLifecycle(RxV1Interop.lifecycle(lifecycle()), setUserSettingsResponse);
                })
                .flatMap(RxV1Interop.toV1(RKWebClient.<WebServiceResponse>webResultValidation()))
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new RxUtils.WebErrorFunction(TAG, "Unable to set weight."))
                .subscribe(
                        this::onSaveSettingsComplete,
                        error -> LogUtil.e(TAG, "Error binding to activity lifecycle", error)
                );
    }

    private void onSaveSettingsComplete(final WebServiceResponse response) {

        // Only cancels the dialog; onPause is what clears the field.
        if (saveSettingsProgressDialog != null) {
            saveSettingsProgressDialog.cancel();
        }

        if (WebServiceResult.Success.equals(response.getWebServiceResult())) {
            LogUtil.d(TAG, "New onboarding settings successfully saved.");
            showNewUserGoLander(this);
            // get() cannot fail here because getViewEventName always returns a present Optional.
            eventLogger.logClickEvent("app.onboarding.profile.save", getViewEventName().get());
            putAnalyticsAttribute("Button Pressed", "Save My Info");
        } else {
            handleSaveSettingsFailed();
        }
    }

    // Builds the request that uploads the selected weight, falling back to the stored weight.
    private Observable<WebServiceResponse> buildSetWeightRequest(){
        // Locale.US fixes the decimal separator as a period, and four fraction digits are always
        // written; for example, 70.5 kg becomes "70.5000".
        final NumberFormat weightFormat = DecimalFormat.getInstance(Locale.US);
        weightFormat.setMinimumFractionDigits(4);
        weightFormat.setMaximumFractionDigits(4);

        Weight weightToSubmit = selectedWeight;

        // Falls back to the weight stored in preferences. If neither exists, the magnitude is sent
        // as null.
        if (weightToSubmit == null) {
            RKPreferenceManager rkPreferenceManager = RKPreferenceManager.getInstance(this);
            weightToSubmit = rkPreferenceManager.getUserWeight();
        }

        Date today = new Date();

        RKWebClient rkWebClient = new RKWebClient(this);

        // The timestamp is the current time in epoch milliseconds, sent as a string.
        return RxV1Interop.toV1(rkWebClient.buildRequest().setWeight(String.valueOf(today.getTime()),
                weightToSubmit == null ? null : weightFormat.format(weightToSubmit.getWeightMagnitude(Weight.WeightUnits.KILOGRAMS))));

    }

    @Override
    public void onDateSet(int year, int monthOfYear, int dayOfMonth) {
        final Calendar calendar = Calendar.getInstance();
        // The month is zero-based, like the Calendar.MONTH value used to seed the picker. The time
        // of day is kept from the current moment.
        calendar.set(year, monthOfYear, dayOfMonth);

        selectedBirthDate = calendar.getTime();
        birthDateActionableCell.getSecondLineTextView().setText(DateFormat.getDateFormat(this).format(selectedBirthDate));

        analyticsMap.put("birthdate", "Yes");
        putAnalyticsAttribute("birthdate", "Yes");

        // Re-evaluated after each date. Under GDPR a birth date less than 16 years ago disables
        // all three boxes; otherwise only marketing is enabled again, and the other two follow it
        // through its handler.
        if(!canChangeCheckboxes()) {
            marketingOptIn.setEnabled(false);
            locationDataOptIn.setEnabled(false);
            healthDataOptIn.setEnabled(false);
        } else {
            marketingOptIn.setEnabled(true);
        }
    }

    @Override
    public void onItemSelected(String[] entries, int position) {
        // The lowercased entry is compared with the male and female string resources; any other
        // entry leaves the gender null, so saveSettings does not store it.
        String selectedGenderString = genderEntries[position].toLowerCase();
        genderActionableCell.getSecondLineTextView().setText(genderEntries[position]);
        selectedGenderIndex = position;

        if (selectedGenderString.equals(getString(R.string.gender_male))) {
            selectedGender = "M";
        } else if (selectedGenderString.equals(getString(R.string.gender_female))) {
            selectedGender = "F";
        } else {
            selectedGender = null;
        }

        analyticsMap.put("gender", "Yes");
        putAnalyticsAttribute("gender", "Yes");
    }

    @Override
    public void onWeightSet(Context context, Weight newWeight, Weight.WeightUnits units) {
        // The weight is kept as the dialog produced it; units only affect the displayed text, and
        // the upload converts it to kilograms.
        selectedWeight = newWeight;
        weightActionableCell.getSecondLineTextView().setText(newWeight.toString(units, context));

        analyticsMap.put("weight", "Yes");
        putAnalyticsAttribute("weight", "Yes");
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.onboarding.profile");
    }
}
