package com.ixmevel.callevel.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ixmevel.callevel.core.type.SignupMethod;
import com.ixmevel.callevel.eliteSignup.EliteSignupActivity;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.util.EuropeanUnionUtils;
import com.ixmevel.callevel.web.RKURLCreator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Map;

import stubserver.StandInServer;

/**
 * Sign-up with email, step by step as each screen hands the next its intent: the email form checks
 * its fields and asks the stand-in server whether the address is taken; the country step decides
 * whether the GDPR rules apply; the profile step creates the account on the server with the
 * opt-ins, stores it, sends the weight and settings, and leads to the Go lander.
 */
@RunWith(AndroidHostRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class EmailSignupFlowTest {
    private StandInServer server;
    private RKPreferenceManager preferences;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        RKURLCreator.switchServer(server.getPort());
        app = ApplicationProvider.getApplicationContext();
        preferences = RKPreferenceManager.getInstance(app);
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The web calls answer on background threads: runs the main looper until the screen starts another. */
    private static Intent awaitNextScreen(Activity activity) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no screen started");
    }

    /**
     * Taps a view and runs the main looper: the screens' ButterKnife click listeners take one tap
     * at a time and take taps again from a message they post to the main looper.
     */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private EmailSignupActivity emailForm(String name, String email, String password) {
        EmailSignupActivity activity = Robolectric.buildActivity(EmailSignupActivity.class).setup().get();
        type(activity, R.id.fullNameInputBox, name);
        type(activity, R.id.emailAddressInputBox, email);
        type(activity, R.id.passwordInputBox, password);
        tap(activity, R.id.signUpButton);
        return activity;
    }

    private static String alertText(Activity activity) {
        return ((TextView) activity.findViewById(R.id.alertBoxContent)).getText().toString();
    }

    @Test
    public void emailFormShowsTheMessageForEmptyFieldsAMalformedAddressAndAShortPassword() {
        EmailSignupActivity empty = emailForm("Runner", "", "secret1");
        assertEquals(empty.getString(R.string.signup_blank_fields_error_body), alertText(empty));
        assertEquals(View.VISIBLE, empty.findViewById(R.id.includedAlertBox).getVisibility());

        EmailSignupActivity malformed = emailForm("Runner", "runner-at-example", "secret1");
        assertEquals(malformed.getString(R.string.signup_email_error_body), alertText(malformed));

        EmailSignupActivity shortPassword = emailForm("Runner", "runner@example.com", "abcde");
        assertEquals(shortPassword.getString(R.string.signup_password_error_body), alertText(shortPassword));
        assertEquals(null, shadowOf(shortPassword).getNextStartedActivity());
    }

    @Test
    public void freeAddressGoesOnToTheCountryStepWithTheFormsValues() throws Exception {
        EmailSignupActivity activity = emailForm("New Runner", "new.runner@example.com", "secret1");

        Intent next = awaitNextScreen(activity);
        assertEquals(OnboardingCountrySelectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("New Runner", next.getStringExtra("name"));
        assertEquals("new.runner@example.com", next.getStringExtra("Email"));
        assertEquals("secret1", next.getStringExtra("Password"));
        assertEquals(SignupMethod.EMAIL, next.getSerializableExtra("Sign Up Source"));
    }

    @Test
    public void addressOfAnAccountOnTheServerShowsThatItExists() throws Exception {
        // An account made with this address first (through the profile step, as the app makes one).
        createAccountThroughTheProfileStep("taken@example.com", false);

        EmailSignupActivity activity = emailForm("Other Runner", "taken@example.com", "secret2");
        for (int i = 0; i < 600 && !activity.getString(R.string.signup_email_exists_error_body).equals(alertText(activity)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(activity.getString(R.string.signup_email_exists_error_body), alertText(activity));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    private Intent countryStep(String countryCode) throws Exception {
        Intent fromEmailForm = new Intent(app, OnboardingCountrySelectionActivity.class)
                .putExtra("name", "New Runner").putExtra("Email", "new.runner@example.com")
                .putExtra("Password", "secret1").putExtra("Sign Up Source", SignupMethod.EMAIL);
        OnboardingCountrySelectionActivity activity =
                Robolectric.buildActivity(OnboardingCountrySelectionActivity.class, fromEmailForm).setup().get();
        Pair<String[], Map<String, String>> countries = EuropeanUnionUtils.getCountriesForSelection(preferences.getUserCountry(), app);
        for (int i = 0; i < countries.first.length; i++) {
            if (countryCode.equals(countries.second.get(countries.first[i]))) {
                activity.onItemSelected(countries.first, i);
            }
        }
        tap(activity, R.id.next_button);
        return awaitNextScreen(activity);
    }

    @Test
    public void countryStepStoresTheCountryAndPassesOnWhetherTheGdprRulesApply() throws Exception {
        Intent germany = countryStep("DE");
        assertEquals(OnboardingProfileInfoActivity.class.getName(), germany.getComponent().getClassName());
        assertEquals("DE", preferences.getUserCountry());
        assertTrue(germany.getBooleanExtra("needs_gdpr_compliance", false));
        assertEquals("new.runner@example.com", germany.getStringExtra("Email"));

        Intent unitedStates = countryStep("US");
        assertEquals("US", preferences.getUserCountry());
        assertFalse(unitedStates.getBooleanExtra("needs_gdpr_compliance", true));
    }

    @Test
    public void countryStepWithoutACountryAsksForOne() {
        OnboardingCountrySelectionActivity activity = Robolectric.buildActivity(OnboardingCountrySelectionActivity.class).setup().get();
        tap(activity, R.id.next_button);

        assertEquals(activity.getString(R.string.alert_box_no_country_selected),
                ((TextView) activity.findViewById(R.id.alert_box_content)).getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    private OnboardingProfileInfoActivity profileStep(String email, boolean needsGdprCompliance) {
        Intent fromCountryStep = new Intent(app, OnboardingProfileInfoActivity.class)
                .putExtra("name", "New Runner").putExtra("Email", email).putExtra("Password", "secret1")
                .putExtra("Sign Up Source", SignupMethod.EMAIL).putExtra("needs_gdpr_compliance", needsGdprCompliance);
        return Robolectric.buildActivity(OnboardingProfileInfoActivity.class, fromCountryStep).setup().get();
    }

    private Intent createAccountThroughTheProfileStep(String email, boolean needsGdprCompliance) throws Exception {
        OnboardingProfileInfoActivity activity = profileStep(email, needsGdprCompliance);
        activity.onDateSet(1990, 3, 12);
        tap(activity, R.id.next_button);
        return awaitNextScreen(activity);
    }

    @Test
    public void profileStepCreatesTheAccountWithItsOptInsStoresItAndLeadsToTheGoLander() throws Exception {
        Intent next = createAccountThroughTheProfileStep("new.runner@example.com", false);

        assertEquals(EliteSignupActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(preferences.getRKAccessToken());
        assertTrue(preferences.getUserId() > 0);
        assertEquals("new.runner@example.com", preferences.getEmail());
        assertEquals("New Runner", preferences.getFullName());
        java.util.Calendar birthday = java.util.Calendar.getInstance();
        birthday.setTimeInMillis(PreferenceManager.getDefaultSharedPreferences(app).getLong("birthday", 0));
        assertEquals(1990, birthday.get(java.util.Calendar.YEAR));
        assertEquals(3, birthday.get(java.util.Calendar.MONTH));
        assertEquals(12, birthday.get(java.util.Calendar.DAY_OF_MONTH));
        // Outside the GDPR countries the opt-ins start checked, and the server got them with the account.
        Map<String, Object> optIns = server.promotionalOptIns("new.runner@example.com");
        assertEquals(Boolean.TRUE, optIns.get("subscribePromotional"));
        assertEquals(Boolean.TRUE, optIns.get("subscribeHealthDataEmails"));
        assertEquals(1, server.weights("new.runner@example.com").size());
    }

    @Test
    public void profileStepUnderTheGdprRulesStartsWithTheOptInsOffAndSendsThemSo() throws Exception {
        OnboardingProfileInfoActivity activity = profileStep("eu.runner@example.com", true);
        assertFalse(((CheckBox) activity.findViewById(R.id.marketing_data_check_box)).isChecked());
        assertFalse(activity.findViewById(R.id.health_data_check_box).isEnabled());

        activity.onDateSet(1990, 3, 12);
        tap(activity, R.id.next_button);
        awaitNextScreen(activity);

        assertEquals(Boolean.FALSE, server.promotionalOptIns("eu.runner@example.com").get("subscribePromotional"));
    }

    @Test
    public void profileStepWithoutABirthDateAsksForIt() {
        OnboardingProfileInfoActivity activity = profileStep("runner@example.com", false);
        tap(activity, R.id.next_button);

        assertEquals(activity.getString(R.string.profile_info_birthdate_required_error_message),
                ((TextView) activity.findViewById(R.id.alert_box_content)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.alert_box).getVisibility());
    }

    @Test
    public void profileStepForSomeoneUnderSixteenUnderTheGdprRulesGoesToTheAgeRestriction() {
        OnboardingProfileInfoActivity activity = profileStep("young.runner@example.com", true);
        java.util.Calendar fourteenYearsAgo = java.util.Calendar.getInstance();
        fourteenYearsAgo.add(java.util.Calendar.YEAR, -14);
        activity.onDateSet(fourteenYearsAgo.get(java.util.Calendar.YEAR), 0, 1);
        tap(activity, R.id.next_button);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnboardingAgeRestriction.class.getName(), next.getComponent().getClassName());
        assertEquals(null, server.promotionalOptIns("young.runner@example.com"));
    }
}
