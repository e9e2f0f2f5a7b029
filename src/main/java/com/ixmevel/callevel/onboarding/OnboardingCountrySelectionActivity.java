/*
 * Runs the onboarding step where the user picks a country before profile setup. The two launchers
 * start it with a sign-up source and either a Google account or a Facebook token, and those extras
 * are passed on to the next step. onResume loads the country names and a name-to-code map based on
 * the stored user country. Tapping the country cell opens a single-choice dialog whose selection
 * callback maps the chosen name to its code. Tapping next either shows an alert when nothing is
 * chosen, or saves the code and asynchronously checks whether GDPR compliance applies. It then
 * opens OnboardingProfileInfoActivity with that answer.
 */
package com.ixmevel.callevel.onboarding;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.component.TwoLineCell;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.dialog.RKProgressDialog;
import com.ixmevel.callevel.dialog.SingleChoiceItemDialogFragment;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.core.type.SignupMethod;
import com.ixmevel.callevel.util.EuropeanUnionUtils;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class OnboardingCountrySelectionActivity extends BaseActivity implements SingleChoiceItemDialogFragment.ItemSelectedListener {
    private static final String TAG = OnboardingCountrySelectionActivity.class.getSimpleName();

    @BindView(R.id.alert_box)
    View alertBox;
    @BindView(R.id.alert_box_header)
    TextView alertBoxHeader;
    @BindView(R.id.alert_box_content)
    TextView alertBoxContent;

    @BindView(R.id.country_selection_cell)
    TwoLineCell countrySelectionCell;

    @BindView(R.id.next_button)
    Button nextButton;

    /**
     * Display names in the order the dialog shows them; indices from onItemSelected refer to this
     * array.
     */
    private String[] countries;

    // Map of <country name, country code>
    private Map<String, String> displayCountriesMap = new HashMap<>();
    /**
     * A country code, not a display name, looked up in displayCountriesMap. It is null until a
     * choice is made and is kept across onResume.
     */
    private String selectedCountry;

    private EventLogger eventLogger;

    private Disposable complianceDisposable;

    /**
     * Launches the OnboardingCountrySelectionActivity
     *
     * @param context       the activity context used to start the activity
     * @param googleAccount the logged in google account object
     */
    public static void launchForGoogleAccount(Context context, GoogleSignInAccount googleAccount) {
        Intent intent = new Intent(context, OnboardingCountrySelectionActivity.class);
        intent.putExtra("Sign Up Source", SignupMethod.GOOGLE);
        intent.putExtra("googleAccount", googleAccount);
        context.startActivity(intent);
    }

    /**
     * Launches the OnboardingCountrySelectionActivity
     *
     * @param context       the activity context used to start the activity
     * @param facebookToken the logged in facebook access token
     */
    public static void launchForFacebook(Context context, String facebookToken) {
        Intent intent = new Intent(context, OnboardingCountrySelectionActivity.class);
        intent.putExtra("Sign Up Source", SignupMethod.FACEBOOK);
        intent.putExtra("facebookToken", facebookToken);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_country_selection);

        ButterKnife.bind(this);

        eventLogger = EventLogger.getInstance(this);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setHomeButtonEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-enables next, which is disabled while a compliance check runs, so returning to this
        // screen from the profile step allows another attempt.
        nextButton.setEnabled(true);

        // Reloaded on every resume from the currently stored user country. The array and the map
        // are replaced together, so dialog indices and name lookups always use the same data.
        Pair<String[], Map<String, String>> countriesAndMap = EuropeanUnionUtils.getCountriesForSelection(preferenceManager.getUserCountry(), this);
        countries = countriesAndMap.first;
        displayCountriesMap = countriesAndMap.second;

        logPageView();
    }

    private void logPageView() {
        eventLogger.logViewEvent(
                "app.onboarding.country",
                Optional.of(LoggableType.USER),
                Optional.absent(),
                Optional.absent()
        );
    }

    private void logNextClickEvent() {
        eventLogger.logClickEvent(
                "app.onboarding.country.next-click",
                "app.onboarding.country",
                Optional.of(LoggableType.USER),
                Optional.of(ImmutableMap.of(
                        "selected_country", selectedCountry == null ? "" : selectedCountry
                )),
                Optional.absent()
        );
    }

    @Override
    public void onBackPressed() {
        // super is not called, so this screen is not simply popped. With CLEAR_TOP and SINGLE_TOP,
        // if SignupActivity is already in the task, the activities above it, this one included,
        // are finished and the existing instance receives the intent.
        Intent intent = new Intent(this, SignupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @OnClick(R.id.next_button)
    protected void onNextButtonClicked() {
        if (TextUtils.isEmpty(selectedCountry)) {
            alertBoxHeader.setText(R.string.ok);
            alertBoxContent.setText(R.string.alert_box_no_country_selected);
            alertBox.setVisibility(View.VISIBLE);
        } else {
            // The chosen code is saved before the check because the compliance request below reads
            // the country back through preferenceManager instead of using selectedCountry
            // directly.
            RKPreferenceManager.getInstance(this).setUserCountry(selectedCountry);
            ProgressDialog progressDialog = new RKProgressDialog(this);
            progressDialog.setMessage(getString(R.string.onboarding_compliance_config_check));
            progressDialog.show();

            // Disabling next blocks a second check while this one is pending; onResume turns it
            // back on.
            nextButton.setEnabled(false);
            complianceDisposable = EuropeanUnionUtils.needsGDPRCompliance(preferenceManager.getUserCountry(), this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(needsCompliance -> onFetchedNeedsCompliance(needsCompliance, progressDialog)
                            , throwable -> {
                                LogUtil.e(TAG, "Could not fetch whether we need compliance", throwable);
                                onFetchedNeedsCompliance(true, progressDialog);
                            });
        }
        logNextClickEvent();
    }

    private void onFetchedNeedsCompliance(boolean needsCompliance, ProgressDialog progressDialog) {
        // Guarded so dismiss is called only on a dialog that is still showing.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        Intent intent = new Intent(this, OnboardingProfileInfoActivity.class);
        // Copies every extra this activity was launched with, such as the sign-up source and the
        // Google account or Facebook token, before adding the compliance flag.
        intent.putExtras(getIntent());
        intent.putExtra("needs_gdpr_compliance", needsCompliance);
        startActivity(intent);
    }

    @OnClick(R.id.country_selection_cell)
    protected void onCountryClicked() {
        // Hides any earlier no-country alert before the picker opens.
        alertBox.setVisibility(View.GONE);
        SingleChoiceItemDialogFragment singleChoiceItemDialogFragment = SingleChoiceItemDialogFragment.newInstance(countries, R.string.country_selection_dialog_title);
        singleChoiceItemDialogFragment.show(getSupportFragmentManager());
    }

    @Override
    public void onItemSelected(String[] items, int which) {
        // The index is checked against countries, not the items array passed in, because the name
        // is read from countries.
        if (which >= 0 && which < countries.length) {
            String selectedCountryName = countries[which];
            selectedCountry = displayCountriesMap.get(selectedCountryName);
            countrySelectionCell.setSecondLineText(selectedCountryName);
        } else LogUtil.e(TAG, "Invalid index selected");
    }

    @Override
    protected void onDestroy() {
        // Disposing drops a pending compliance result, so it cannot start the next activity after
        // this one is destroyed.
        if (complianceDisposable != null) complianceDisposable.dispose();
        super.onDestroy();
    }

    // Skips the base activity's location permission check on start
    @Override
    protected boolean shouldCheckLocationPermissionOnStart() {
        return false;
    }
}
