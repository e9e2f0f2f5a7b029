/*
 * Runs a multi-step questionnaire for building an adaptive training plan, showing one question
 * fragment at a time inside a single container. An OnboardingPresenter decides the flow: this
 * activity implements the presenter's View interface and forwards every fragment callback
 * (choices, dates, time fields, advance clicks) to it. Question fragments are built once, keyed by
 * their OnboardingQuestion value, and tagged "frag_" plus that value so the fragment manager, the
 * restore loop and the menu listeners all find the same instance. Moving forward replaces the
 * container on the back stack, and back presses go through the presenter before goBack pops the
 * stack. The presenter is bound in onStart and unbound in onStop.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.transition.TransitionManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.AdaptivePlanWebResponse;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.GenderAnswer;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingQuestion;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingUserResponse;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.RaceDistanceAnswer;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.RecentPerformanceDistanceAnswer;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.RunsPerWeekAnswer;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.WhichDaysToRunAnswer;
import com.ixmevel.callevel.coaching.adaptiveWorkout.planPreview.PlanPreviewActivity;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.onboarding.OnboardingAgeRestriction;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.settings.RKUserSettings;
import com.ixmevel.callevel.util.DateTimeUtils;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.web.retrofit.RetrofitTypeAdapter;
import com.ixmevel.callevel.api.retrofit.RKWebService;
import com.ixmevel.callevel.web.retrofit.responseObjects.DateLimitResponse;
import com.ixmevel.callevel.api.serialization.DateLimitDeserializer;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.gson.JsonObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the presenter's View and as the listener for the multi-choice, time and date question
 * fragments.
 */
public class AdaptiveWorkoutOnboardingActivity extends BaseActivity implements
        MultiChoiceFragment.MultiChoiceAnswerSelectedListener,
        TimeFragment.TimeSelectedListener,
        OnboardingPresenter.View,
        DateFragment.DateSelectedListener {

    /**
     * Bundle key under which questionIndex survives activity recreation.
     */
    private static final String QUESTION_INDEX_KEY = "questionIndexKey";

    @BindView(R.id.view_root)
    ViewGroup rootView;

    @BindView(R.id.loading_view)
    ViewGroup loadingView;

    @BindView(R.id.loading_text)
    TextView loadingText;

    @BindView(R.id.fragment_container)
    ViewGroup contentContainer;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * One fragment per question, keyed by OnboardingQuestion value; the presenter-driven setters
     * below look fragments up here and cast them to the type built in createFragments.
     */
    private SparseArray<OnboardingQuestionFragment> fragments;
    /**
     * Id returned by the commit that put the race date question on the back stack, so
     * returnToRaceDateQuestion can pop back to it.
     */
    private int raceDateTransactionId;
    /**
     * Value of the question currently shown: set by advanceTo, lowered by one in goBack and reset
     * in returnToRaceDateQuestion.
     */
    private int questionIndex;
    private OnboardingPresenter presenter;
    /**
     * Both menu items are null until onCreateOptionsMenu runs, and their visibility is driven by
     * the back stack listeners.
     */
    private MenuItem skipButton;
    private MenuItem justFinishButton;

    public static Intent getStartIntent(Context context) {
        return new Intent(context, AdaptiveWorkoutOnboardingActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to 0 if the key is absent; on a first launch the field keeps its default of
        // 0.
        if (savedInstanceState != null) {
            questionIndex = savedInstanceState.getInt(QUESTION_INDEX_KEY, 0);
        }

        overridePendingTransition(2130771999, 2130772001);

        setContentView(2131623970);
        ButterKnife.bind(this);

        // The presenter is created before the fragments, but onViewCreated is called only after
        // createFragments, so any presenter call back into this view finds the fragments already
        // built.
        presenter = new OnboardingPresenter(this, getCalleVelWebService(), RKPreferenceManager.getInstance(this));

        createFragments();

        final Map<String, String> attr = new HashMap<>();
        attr.put("Button Pressed", "None");
        setDefaultAttributesWithMap(attr);

        presenter.onViewCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Both items start hidden; setSkipButton and setJustFinishButton show them only while
        // their question is visible.
        skipButton = menu.add(Menu.NONE, R.id.menu_skip, Menu.NONE, 2131953638);
        skipButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        skipButton.setVisible(false);
        justFinishButton = menu.add(Menu.NONE, R.id.menu_just_finish, Menu.NONE, 2131952573);
        justFinishButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        justFinishButton.setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Returning true marks the item as handled; unknown ids return false so other handlers can
        // act.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.menu_skip:
                presenter.onSkipRaceDateClicked();
                return true;
            case R.id.menu_just_finish:
                presenter.onJustFinishClicked();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is routed to the presenter, and the actual pop happens in goBack when the presenter
        // calls it.
        presenter.onBackPressed();
    }

    @Override
    public void goBack() {
        // With an empty back stack the super call below finishes the activity, so stored answers
        // are cleared and the exit animation is set first.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            clearSavedResponses();
            overridePendingTransition(2130772000, 2130772002);
        }

        // The name is read before questionIndex is lowered, so the click event names the question
        // being left.
        String name = OnboardingQuestion.fromValue(questionIndex).getAnalyticsName();

        ImmutableMap<EventProperty, String> eventProperties = ImmutableMap.of(
                EventProperty.CLICKED_THING, "back",
                EventProperty.CLICK_INTENT, "go-back",
                EventProperty.CLICK_SOURCE, name);

        logClickEvent(name + ".back", name, Optional.absent(), Optional.of(eventProperties));
        questionIndex--;
        super.onBackPressed();
    }

    /**
     * Persisted onboarding answers are dropped by storing null in the preference manager inherited
     * from BaseActivity.
     */
    public void clearSavedResponses() {
        preferenceManager.setAdaptivePlanOnboardingResponse(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(QUESTION_INDEX_KEY, questionIndex);
    }

    private void createFragments() {
        fragments = new SparseArray<>();
        fragments.put(OnboardingQuestion.RACE_DISTANCE.getValue(), SelectRaceDistanceFragment.create(OnboardingQuestion.RACE_DISTANCE, RaceDistanceAnswer.values()));
        fragments.put(OnboardingQuestion.RACE_DATE.getValue(), DateFragment.create(OnboardingQuestion.RACE_DATE));
        fragments.put(OnboardingQuestion.RACE_TIME_GOAL.getValue(), RaceTimeGoalFragment.create(OnboardingQuestion.RACE_TIME_GOAL));
        fragments.put(OnboardingQuestion.RECENT_PERFORMANCE.getValue(), MultiChoiceFragment.create(OnboardingQuestion.RECENT_PERFORMANCE, RecentPerformanceDistanceAnswer.values()));
        fragments.put(OnboardingQuestion.RECENT_RACE_PERFORMANCE_TIME.getValue(), TimeFragment.create(OnboardingQuestion.RECENT_RACE_PERFORMANCE_TIME));
        fragments.put(OnboardingQuestion.DATE_OF_BIRTH.getValue(), DateFragment.create(OnboardingQuestion.DATE_OF_BIRTH));
        fragments.put(OnboardingQuestion.GENDER.getValue(), MultiChoiceFragment.create(OnboardingQuestion.GENDER, GenderAnswer.values()));
        fragments.put(OnboardingQuestion.RUNS_PER_WEEK.getValue(), MultiChoiceFragment.create(OnboardingQuestion.RUNS_PER_WEEK, RunsPerWeekAnswer.values()));
        fragments.put(OnboardingQuestion.WHICH_DAYS_RUN.getValue(), WhichDaysRunFragment.create(OnboardingQuestion.WHICH_DAYS_RUN, WhichDaysToRunAnswer.values()));
        // After recreation the fragment manager restores the tagged fragments, so those are used.
        for (int i = 0; i < fragments.size(); i++) {
            // The tag built here must match the one used in startOnboarding and advanceTo; for a
            // question with value 4 both use "frag_4".
            Fragment restored = getSupportFragmentManager().findFragmentByTag("frag_" + fragments.keyAt(i));
            if (restored instanceof OnboardingQuestionFragment) {
                fragments.setValueAt(i, (OnboardingQuestionFragment) restored);
            }
        }
    }

    @Override
    public void startOnboarding(final int onboardingQuestionValue) {
        // The first question is added without a back stack entry, so pressing back from it leaves
        // the stack empty and goBack ends the activity.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, fragments.get(onboardingQuestionValue), "frag_" + onboardingQuestionValue)
                .commit();

        // A view event is logged under the question's analytics name each time a question is
        // shown.
        logViewEvent(OnboardingQuestion.fromValue(onboardingQuestionValue).getAnalyticsName());
    }

    @Override
    public void advanceTo(final int onboardingQuestionValue) {
        questionIndex = onboardingQuestionValue;
        final boolean isRaceDate = (onboardingQuestionValue == OnboardingQuestion.RACE_DATE.getValue());
        // The race date entry is named on the back stack so it can be returned to later
        String name = isRaceDate ? "_entry-race-date_" : null;

        // Every later question replaces the container and is added to the back stack, so back
        // restores the previous question with the reverse animations.
        final int transactionId = getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(2130771983, 2130771984, 2130771985, 2130771986)
                .replace(R.id.fragment_container, fragments.get(onboardingQuestionValue), "frag_" + onboardingQuestionValue)
                .addToBackStack(name)
                .commit();

        // Only the race date commit id is kept; reaching the race date question again overwrites
        // it with the newer id.
        if (isRaceDate) {
            raceDateTransactionId = transactionId;
        }

        logViewEvent(OnboardingQuestion.fromValue(onboardingQuestionValue).getAnalyticsName());
    }

    @Override
    public void logViewEvent(final String name) {
        EventLogger.getInstance(this).logViewEvent(name, getLoggableType(), Optional.absent(), Optional.absent());
    }

    @Override
    public void logClickEvent(final String eventName,
                               final String viewName,
                               final Optional<Map<String, String>> optionalAttributes,
                               final Optional<Map<EventProperty, String>> optionalEventProperties) {
        EventLogger.getInstance(this).logClickEvent(eventName, viewName, getLoggableType(), optionalAttributes, optionalEventProperties);
    }

    @Override
    public void showLoading(final int messageRes) {
        // Hides the question container and shows the loading view with the given message,
        // animating the change over the root view.
        TransitionManager.beginDelayedTransition(rootView);
        rootView.setBackgroundResource(2131231036);
        loadingText.setText(messageRes);
        contentContainer.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading(final boolean animate) {
        // The transition is only animated when asked; the background set by showLoading is removed
        // in both cases.
        if (animate) {
            TransitionManager.beginDelayedTransition(rootView);
        }

        rootView.setBackground(null);
        contentContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void blacklistUser() {
        // Finishing after starting the age restriction screen keeps back from returning to the
        // questionnaire.
        startActivity(new Intent(this, OnboardingAgeRestriction.class));
        finish();
    }

    /**
     * The web client gets two extra deserializers so plan responses and date limit responses are
     * parsed into their model types.
     */
    private RKWebService getCalleVelWebService() {
        return new RKWebClient(AdaptiveWorkoutOnboardingActivity.this)
                .addTypeAdapter(new RetrofitTypeAdapter(AdaptivePlanWebResponse.class, new AdaptivePlanDeserializer()))
                .addTypeAdapter(new RetrofitTypeAdapter(DateLimitResponse.class, new DateLimitDeserializer()))
                .buildRequest(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter can only reach this view between onStart and onStop.
        presenter.bindView(this);

        // If the activity was stopped while loading, the question container is brought back
        // without animation on return.
        if (contentContainer.getVisibility() == View.GONE) {
            hideLoading(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.unbindView();
    }

    @Override
    public void showRaceTooSoonDialog(final Date earliestStartDate) {
        // The dialog cannot be cancelled by back or an outside tap; the positive button hands
        // control to the presenter to choose a new date, the negative one just closes it.
        new RKAlertDialogBuilder(this)
                .setCancelable(false)
                .setMessage(getString(2131951726, DateTimeUtils.formatDateMediumFullMonthNameWithFuzzyYear(earliestStartDate)))
                .setTitle(2131951727)
                .setPositiveButton(2131952288, (dialog, which) -> {
                    dialog.dismiss();
                    presenter.selectNewDatePressed();
                })
                .setNegativeButton(2131952215, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void showInvalidInputText(final int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The first argument is used as the fragments key, and the fragment under it is cast to
     * TimeFragment before the default time is applied.
     */
    @Override
    public void setDefaultRaceTime(final int hours, final long defaultHours, final long defaultMinutes, final long defaultSeconds) {
        ((TimeFragment) fragments.get(hours)).setDefaultTime(defaultHours, defaultMinutes, defaultSeconds);
    }

    /**
     * Passes the pace text and the minutes index to the race time goal fragment, in the reverse
     * order from this method's parameters.
     */
    @Override
    public void setAveragePaceText(final String averagePaceText, final int minutesIndex) {
        ((RaceTimeGoalFragment) fragments.get(OnboardingQuestion.RACE_TIME_GOAL.getValue())).setAveragePaceText(minutesIndex, averagePaceText);
    }

    /**
     * Forwards the earliest allowed year, month and day to the race date picker fragment.
     */
    @Override
    public void setMinimumRaceDate(final int minimumYear,final int minimumMonth,final int minimumDate) {
        ((DateFragment) fragments.get(OnboardingQuestion.RACE_DATE.getValue())).setMinDate(minimumYear, minimumMonth, minimumDate);
    }

    @Override
    public void setRaceDateSuggestion(final int defaultYear, final int defaultMonth, final int defaultDay) {
        // The suggested date is also formatted as a long date string so the fragment can show it
        // next to the picker values.
        Date date = DateTimeUtils.getFromYearMonthDay(defaultYear, defaultMonth, defaultDay);
        String dateString = DateTimeUtils.formatDateLong(date, getApplicationContext());
        ((DateFragment) fragments.get(OnboardingQuestion.RACE_DATE.getValue())).setDefaultDate(defaultYear, defaultMonth, defaultDay, dateString);
    }

    @Override
    public void setRunsPerWeek(int numberOfRunsPerWeek) {
        // The question text resource is formatted with the count, so choosing 3 runs puts 3 into
        // the which-days question.
        String whichDaysRunQuestionText = getString(OnboardingQuestion.WHICH_DAYS_RUN.getStringResourceId(), numberOfRunsPerWeek);
        (fragments.get(OnboardingQuestion.WHICH_DAYS_RUN.getValue())).setQuestionText(whichDaysRunQuestionText);
    }

    @Override
    public void setRaceType(int raceTypeResId) {
        // One race type string fills both the race date and the race time goal question texts.
        String raceType = getString(raceTypeResId);

        (fragments.get(OnboardingQuestion.RACE_DATE.getValue())).setQuestionText(getString(OnboardingQuestion.RACE_DATE.getStringResourceId(), raceType));

        (fragments.get(OnboardingQuestion.RACE_TIME_GOAL.getValue())).setQuestionText(getString(OnboardingQuestion.RACE_TIME_GOAL.getStringResourceId(), raceType));
    }

    @Override
    public void setRecentRacePerformance(int raceTypeResId) {
        String raceType = getString(raceTypeResId);
        // The recent performance time question is reworded for the chosen race type.
        String question = getString(OnboardingQuestion.RECENT_RACE_PERFORMANCE_TIME.getStringResourceId(), raceType);
        (fragments.get(OnboardingQuestion.RECENT_RACE_PERFORMANCE_TIME.getValue())).setQuestionText(question);
    }

    @Override
    public void showDaysSelectionContinueButton() {
        ((WhichDaysRunFragment) fragments.get(OnboardingQuestion.WHICH_DAYS_RUN.getValue())).showContinueButton();
    }

    @Override
    public void hideDaysSelectionContinueButton() {
        ((WhichDaysRunFragment) fragments.get(OnboardingQuestion.WHICH_DAYS_RUN.getValue())).hideContinueButton();
    }

    /**
     * The fragment under questionNumber is cast to WhichDaysRunFragment before the day button
     * state is changed.
     */
    @Override
    public void setAnswerButtonSelected(int questionNumber, int answer, boolean isSelected) {
        ((WhichDaysRunFragment) fragments.get(questionNumber)).setAnswerButtonSelected(answer, isSelected);
    }

    @Override
    public void returnToRaceDateQuestion() {
        // Flag 0 pops only the entries above the race date transaction, leaving the race date
        // question on top; questionIndex is set by hand because no advanceTo runs.
        getSupportFragmentManager().popBackStack(raceDateTransactionId, 0);
        questionIndex = OnboardingQuestion.RACE_DATE.getValue();
    }

    @Override
    public void showErrorToast(int messageResId) {
        Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishOnboarding(AdaptivePlan adaptivePlan, OnboardingUserResponse userResponse) {
        // The plan preview is started with the plan and answers, and this activity is not finished
        // here.
        startActivity(PlanPreviewActivity.getStartIntent(this, adaptivePlan, userResponse));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void setMenuButtonVisibilityListeners() {
        // Each listener runs on every back stack change and checks whether its own question
        // fragment is visible.
        FragmentManager fm = getSupportFragmentManager();
        fm.addOnBackStackChangedListener(this::setSkipButton);
        fm.addOnBackStackChangedListener(this::setJustFinishButton);
        fm.addOnBackStackChangedListener(this::clearToolbarTitle);
    }


    /**
     * Shows the just-finish item only while the race time goal fragment exists and is visible.
     */
    private void setJustFinishButton() {
        FragmentManager fm = getSupportFragmentManager();

        Fragment currentFrag = fm.findFragmentByTag("frag_" + OnboardingQuestion.RACE_TIME_GOAL.getValue());
        boolean isVisible = false;
        if (currentFrag != null) {
            isVisible = currentFrag.isVisible();
        }

        justFinishButton.setVisible(isVisible);
    }



    /**
     * Sets a fixed title while the race distance question is visible; on other questions the
     * current title is left unchanged.
     */
    private void clearToolbarTitle() {
        FragmentManager fm = getSupportFragmentManager();

        Fragment currentFragment = fm.findFragmentByTag("frag_" + OnboardingQuestion.RACE_DISTANCE.getValue());
        if(currentFragment != null && currentFragment.isVisible()) {
            toolbar.setTitle(2131953437);
        }
    }


    /**
     * Shows the skip item only while the race date fragment exists and is visible.
     */
    private void setSkipButton() {
        FragmentManager fm = getSupportFragmentManager();

        Fragment currentFrag = fm.findFragmentByTag("frag_" + OnboardingQuestion.RACE_DATE.getValue());
        boolean isVisible = false;
        if (currentFrag != null) {
            isVisible = currentFrag.isVisible();
        }

        skipButton.setVisible(isVisible);
    }

    @Override
    public void setToolBarTitle(int titleResId, int raceTypeResId) {
        String raceType = getString(raceTypeResId);
        // The title resource is formatted with the race type text.
        toolbar.setTitle(getString(titleResId, raceType));
    }

    @Override
    public void onAdvanceClicked(final int onboardingQuestionValue) {
        presenter.onAdvanceClicked(onboardingQuestionValue);
    }

    /**
     * Applies the background to every question fragment, including ones not yet shown.
     */
    @Override
    public void setBackgroundType(boolean isMale) {
        for (int i = 0; i < fragments.size(); i++) {
            int key = fragments.keyAt(i);
            fragments.get(key).setBackgroundGender(isMale);
        }
    }

    /**
     * The time callbacks carry the fragment's question value so the presenter knows which time
     * question changed.
     */
    @Override
    public void onHoursChanged(int fragmentValue, CharSequence charSequence) {
        presenter.onHoursChanged(fragmentValue, charSequence);
    }

    @Override
    public void onMinutesChanged(int fragmentValue, CharSequence charSequence) {
        presenter.onMinutesChanged(fragmentValue, charSequence);
    }

    @Override
    public void onSecondsChanged(int fragmentValue, CharSequence charSequence) {
        presenter.onSecondsChanged(fragmentValue, charSequence);
    }

    /**
     * Tells the presenter which question fragment's view was destroyed.
     */
    @Override
    public void onDestroyView(int fragmentValue) {
        presenter.onDestroyView(fragmentValue);
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.ADAPTIVE_WORKOUT);
    }

    @Override
    public JsonObject getUserSettings() {
        return RKUserSettings.getUserSettings(this);
    }

    @Override
    public void onChoiceSelected(int onboardingQuestionValue, int choice) {
        presenter.onChoiceSelected(onboardingQuestionValue, choice);
    }

    @Override
    public void onDateSet(final int onboardingQuestionValue, final Date date) {
        presenter.onDateSet(onboardingQuestionValue, date);
    }

    @Override
    public void exitOnboarding() {
        // Unlike goBack on the first question, this finishes without clearing the stored answers.
        finish();
    }
}
