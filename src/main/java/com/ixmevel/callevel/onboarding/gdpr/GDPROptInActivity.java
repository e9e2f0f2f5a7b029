/*
 * Runs the GDPR opt-in questions as a series of fragments in one container, passing every answer
 * to the presenter and swapping screens when the presenter calls back. createFragments builds one
 * fragment per question, and the presenter then refers to screens by their integer position in
 * that list. onCreate builds the list before calling presenter.onViewCreated, so startOnboarding
 * and continueToNextQuestion always find it filled. Moving forward pushes a back stack entry and
 * turns the up arrow on. Back or up pops one entry, reports it to the presenter, and turns the
 * arrow off again on reaching the first screen.
 */
package com.ixmevel.callevel.onboarding.gdpr;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.onboarding.OnboardingModule;
import com.ixmevel.callevel.onboarding.OnboardingModuleSyncSettings;
import com.ixmevel.callevel.onboarding.R;
import com.ixmevel.callevel.onboarding.api.OnboardingApi;
import com.ixmevel.callevel.onboarding.api.OnboardingApiFactory;
import com.ixmevel.callevel.onboarding.databinding.GdprOptInFragmentBinding;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.base.BasePresenterActivity;
import com.ixmevel.callevel.dialog.RKProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An access point into the remainder of GDPR Opt In Questions.
 */
public class GDPROptInActivity extends BasePresenterActivity<GDPROptInPresenter> implements GDPROptInPresenter.GDPROptInView, GDPROptInFragment.GDPROptInListener {

    /**
     * Prefix for fragment tags; the screen index is appended, so index 2 is tagged "frag_2".
     */
    private static final String FRAGMENT_TAG = "frag_";
    /**
     * Intent key holding the initial question as its integer value, not as the enum.
     */
    private static final String EXTRA_INITIAL_QUESTION = "_extra_initial_question_";

    /**
     * Positions match GDPROptInQuestion.getValue(). The same instances are reused whenever a
     * screen is shown again.
     */
    private List<GDPROptInFragment> fragments;
    private GdprOptInFragmentBinding binding;

    private void createFragments(){
        fragments = new ArrayList<>();
        // add(index, element) throws IndexOutOfBoundsException when index exceeds the current
        // size. The question values must therefore run without gaps in this insertion order, and
        // each fragment then sits at its own question value.
        fragments.add(GDPROptInQuestion.COUNTRY.getValue(), GDPROptInCountryFragment.create(presenter.initializeCountryList()));
        fragments.add(GDPROptInQuestion.BIRTHDAY.getValue(), GDPROptInBirthdayFragment.create());
        fragments.add(GDPROptInQuestion.PROMOTIONAL_EMAILS.getValue(), GDPROptInFragment.create(GDPROptInQuestion.PROMOTIONAL_EMAILS));
        fragments.add(GDPROptInQuestion.HEALTH_EMAILS.getValue(), GDPROptInFragment.create(GDPROptInQuestion.HEALTH_EMAILS));
        fragments.add(GDPROptInQuestion.LOCATION_EMAILS.getValue(), GDPROptInFragment.create(GDPROptInQuestion.LOCATION_EMAILS));
    }

    public static Intent getStartIntent(Context context, GDPROptInQuestion initialQuestion) {
        final Intent intent = new Intent(context, GDPROptInActivity.class);
        // Read back in onCreate with getIntExtra, which falls back to 0 if the extra is absent.
        intent.putExtra(EXTRA_INITIAL_QUESTION, initialQuestion.getValue());
        return intent;
    }

    @Override
    protected GDPROptInPresenter getPresenter(@Nullable Bundle savedInstanceState) {
        final EventLogger eventLogger = EventLoggerFactory.getEventLogger();
        final OnboardingApi onboardingApi = OnboardingApiFactory.INSTANCE.getOnboardingApi(this);
        final OnboardingModuleSyncSettings syncSettings = OnboardingModule.INSTANCE.getSyncSettings();
        return new GDPROptInPresenter(this, onboardingApi, syncSettings, RKPreferenceManager.getInstance(this),
                eventLogger, NeedsGDPROptInManager.getInstance(getApplicationContext(), syncSettings));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = GdprOptInFragmentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        createFragments();
        // Runs after createFragments because the presenter may show a screen straight away by
        // index.
        presenter.onViewCreated(getIntent().getIntExtra(EXTRA_INITIAL_QUESTION, 0));

        // Because the callback is bound to this lifecycle, it is active only while the activity is
        // started.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so an activity brought back after the opt-in was already seen
        // closes at once.
        if (preferenceManager.getHasSeenGDPROptIn()) {
            finishOptIn();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Sends up through the back dispatcher, so up and back share the same callback logic.
            getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onYesClicked(GDPROptInQuestion question) {
        presenter.onYesClicked(question);
    }

    @Override
    public void onNoClicked(GDPROptInQuestion question) {
        presenter.onNoClicked(question);
    }

    @Override
    public void onCountrySelected(String country) {
        presenter.onCountrySelected(country);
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
    public void finishOptIn() {
        finish();
    }

    @Override
    public void continueToNextQuestion(int index){
        //enable up navigation once user has moved beyond first question
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // replace plus addToBackStack lets each step be undone by a pop. The last two animations
        // play on that pop, sliding right.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.activity_slide_left_in, R.anim.activity_slide_left_out,
                                     R.anim.activity_slide_right_in, R.anim.activity_slide_right_out)
                .replace(R.id.gdpr_opt_in_fragment_container, fragments.get(index), FRAGMENT_TAG + index)
                .addToBackStack("")
                .commit();
    }

    @Override
    public void blacklistUser() {
        OnboardingModule.INSTANCE.getNavigator().blockUser(this);
    }

    @Override
    public void startOnboarding(int index) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The first screen is added without a back stack entry, so a back stack count of 0 means
        // the first question is showing.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.gdpr_opt_in_fragment_container, fragments.get(index), FRAGMENT_TAG + index)
                .commit();
    }

    @Override
    public void showConfirmAgeDialog(long birthdayMillis){
        // Confirming hands the block to the presenter. Going back only dismisses, so a different
        // birthday can still be picked.
        new RKAlertDialogBuilder(this)
                .setTitle(R.string.birthday_verification_title)
                .setMessage(getString(R.string.birthday_verification_description, DateTimeUtils.formatDateMedium(new Date(birthdayMillis), this)))
                .setPositiveButton(R.string.nps_submit, (dialog, which) -> {
                    dialog.dismiss();
                    presenter.blockTooYoungUser();
                })
                .setNegativeButton(R.string.challenge_back, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public ProgressDialog showProgressDialog() {
        // Returned so the caller can later pass the same instance to hideProgressDialog.
        final RKProgressDialog progressDialog = new RKProgressDialog(this);
        progressDialog.setMessage(getString(R.string.onboarding_country_please_wait));
        progressDialog.show();
        return progressDialog;
    }

    @Override
    public void hideProgressDialog(ProgressDialog progressDialog) {
        // Accepts a null dialog or one already dismissed and does nothing in those cases.
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void customOnBackPressed() {
        // Count 0 means the first screen, so nothing happens. Count 1 means this pop returns to
        // the first screen, so the up arrow is hidden first.
        final int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        if(backStackCount == 0){
            return;
        }else if(backStackCount == 1){
            //The only fragment present when at first Question
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        super.customOnBackPressed();
        // The presenter is told after the base handling so it can step its own question position
        // back.
        presenter.onBackPressed();
    }

    /**
     * Enabled from creation, so it always takes the back press. On the first screen it does
     * nothing, so back does not close the activity there.
     */
    OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if(!isFirstFragment()) {
                customOnBackPressed();
                // Pops one entry, for example from count 2 back to the second question, where the
                // up arrow stays visible.
                getSupportFragmentManager().popBackStack();
            }
        }
    };

    // A check to see if we are at the first fragment in the backstack where back press doesn't do anything
    private Boolean isFirstFragment(){
        // The boxed result is unboxed where it is used in the callback.
        return getSupportFragmentManager().getBackStackEntryCount() == 0;
    }
}
