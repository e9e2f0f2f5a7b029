/*
 * Hosts the GDPR opt-in questionnaire as a sequence of fragments, one per question, while a
 * presenter decides the order. The activity builds all fragments up front and indexes them by each
 * question's value. It forwards every user answer from the fragments to the presenter, and carries
 * out the presenter's view commands: show the first or next question, show a progress dialog,
 * confirm age, block or finish. Back navigation pops the fragment back stack and then notifies the
 * presenter so both stay in step.
 */
package com.ixmevel.callevel.gdpr;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.ixmevel.callevel.api.retrofit.RKWebService;
import com.ixmevel.callevel.api.retrofit.WebServiceFactory;
import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.dialog.RKProgressDialog;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.onboarding.OnboardingAgeRestriction;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.settings.RKUserSettings;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.base.BasePresenterActivity;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GDPROptInActivity extends BasePresenterActivity<GDPROptInPresenter>
        implements GDPROptInPresenter.GDPROptInView, GDPROptInFragment.GDPROptInListener {

    /**
     * Intent key holding the starting question as its integer value; onCreate reads it with a
     * default of 0.
     */
    private static final String EXTRA_INITIAL_QUESTION = "_extra_initial_question_";
    private List<GDPROptInFragment> fragments;

    /**
     * ArrayList.add(index, element) needs each index to be no greater than the current size, so
     * this order works only when the question values run 0 to 4 as listed. Later fragments.get(n)
     * relies on a fragment's position equalling its question value. The presenter must already be
     * set, because the country list comes from it.
     */
    private void createFragments() {
        fragments = new ArrayList<>();
        fragments.add(GDPROptInQuestion.COUNTRY.getValue(), GDPROptInCountryFragment.create(presenter.initializeCountryList()));
        fragments.add(GDPROptInQuestion.BIRTHDAY.getValue(), GDPROptInBirthdayFragment.create());
        fragments.add(GDPROptInQuestion.PROMOTIONAL_EMAILS.getValue(), GDPROptInFragment.create(GDPROptInQuestion.PROMOTIONAL_EMAILS));
        fragments.add(GDPROptInQuestion.HEALTH_EMAILS.getValue(), GDPROptInFragment.create(GDPROptInQuestion.HEALTH_EMAILS));
        fragments.add(GDPROptInQuestion.LOCATION_EMAILS.getValue(), GDPROptInFragment.create(GDPROptInQuestion.LOCATION_EMAILS));
    }

    public static Intent getStartIntent(Context context, GDPROptInQuestion initialGdprQuestion) {
        Intent intent = new Intent(context, GDPROptInActivity.class);
        intent.putExtra(EXTRA_INITIAL_QUESTION, initialGdprQuestion.getValue());
        return intent;
    }

    @Override
    public void blacklistUser() {
        startActivity(new Intent(this, OnboardingAgeRestriction.class));
        finish();
    }

    @Override
    public void continueToNextQuestion(final int nextQuestionFragment) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.activity_slide_left_in,
                        R.anim.activity_slide_left_out,
                        R.anim.activity_slide_right_in,
                        R.anim.activity_slide_right_out)
                .replace(
                        R.id.gdpr_opt_in_fragment_container,
                        fragments.get(nextQuestionFragment),
                        "frag_" + nextQuestionFragment
                )
                .addToBackStack("")
                .commit();
    }

    @Override
    public void finishOptIn() {
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected GDPROptInPresenter getPresenter(Bundle savedInstanceState) {
        EventLogger eventLogger = EventLoggerFactory.INSTANCE.getEventLogger();
        RKWebService webService = WebServiceFactory.INSTANCE.getRKWebService(this);
        return new GDPROptInPresenter(this, webService,  RKPreferenceManager.getInstance(this), eventLogger, NeedsGDPROptInManager.getInstance(getApplicationContext()));
    }

    @Override
    public JsonObject getUserSettings() {
        return RKUserSettings.getUserSettings(this);
    }

    @Override
    public void hideProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // With 0 entries the first question is showing and Back is ignored, so the user cannot
        // leave this way. With 1 entry, popping returns to the first question, which has no Up
        // arrow.
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();

        if (backStackCount == 0) {
            return;
        } else if (backStackCount == 1) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        super.onBackPressed();
        // Runs after the fragment pop so the presenter's view of the current question matches the
        // fragment now on screen.
        presenter.onBackPressed();
    }

    @Override
    public void onBirthdaySelected(Date birthday) {
        presenter.onBirthdaySelected(birthday);
    }

    @Override
    public void onContinueClicked(GDPROptInQuestion question) {
        presenter.onContinue(question);
    }

    @Override
    public void onCountrySelected(String country) {
        presenter.onCountrySelected(country);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gdpr_opt_in_activity);
        // Fragments must exist before onViewCreated, since the presenter responds by calling
        // startOnboarding, which indexes into the list.
        createFragments();

        presenter.onViewCreated(getIntent().getIntExtra(EXTRA_INITIAL_QUESTION, 0));
    }

    @Override
    protected boolean shouldCheckLocationPermissionOnStart() {
        return false;
    }

    @Override
    public void onNoClicked(GDPROptInQuestion question) {
        presenter.onNoClicked(question);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // The toolbar Up arrow goes through the same back-stack handling as the system
                // Back key.
                onBackPressed();
                return true;
        }

        return false;
    }

    @Override
    public void onStart() {
        super.onStart();

        // If the opt-in has already been completed, the activity closes as soon as it starts.
        if(preferenceManager.getHasSeenGDPROptIn()) {
            finishOptIn();
        }
    }

    @Override
    public void onYesClicked(GDPROptInQuestion question) {
        presenter.onYesClicked(question);
    }

    @Override
    public void showConfirmAgeDialog(long birthday) {
        // Shows the chosen birthday for confirmation: the positive button blocks the user as too
        // young through the presenter, while the negative button only closes the dialog so another
        // date can be picked.
        new RKAlertDialogBuilder(this)
                .setTitle(R.string.birthday_verification_title)
                .setMessage(getString(R.string.birthday_verification_description, DateTimeUtils.formatDateMedium(new Date(birthday), this)))
                .setPositiveButton(R.string.nps_submit, (di, i) -> {
                    di.dismiss();
                    presenter.blockTooYoungUser();
                })
                .setNegativeButton(R.string.challenge_back, (di, i) -> di.dismiss())
                .show();
    }

    @Override
    public ProgressDialog showProgressDialog() {
        ProgressDialog progressDialog = new RKProgressDialog(this);
        progressDialog.setMessage(getString(R.string.onboarding_country_please_wait));
        progressDialog.show();

        return progressDialog;
    }

    @Override
    public void startOnboarding(final int firstOnboardingQuestion) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.gdpr_opt_in_fragment_container, fragments.get(firstOnboardingQuestion), "frag_" + firstOnboardingQuestion)
                .commit();
    }
}
