/*
 * Runs a questionnaire in which each question gets its own instance of this activity, and
 * answering one question launches a fresh instance for the next. The partial response moves
 * between screens as Gson JSON in intent extras, along with the next question's int value, and
 * onCreate restores both before anything else runs. Answer buttons are built at runtime, and the
 * skill level already chosen and the user's distance units narrow which choices appear. Once a
 * click completes the response, it is saved as JSON in workout preferences and the completion
 * screen opens. Backing out of the first question resets the saved response to an empty string.
 */
package com.ixmevel.callevel.coaching.rxWorkouts;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.model.rxWorkouts.RXQuestionPrevTwoMonthLongestDistAnswer;
import com.ixmevel.callevel.model.rxWorkouts.RXQuestionSkillLevelAnswer;
import com.ixmevel.callevel.model.rxWorkouts.RXQuestionTargetWorkoutsPerWeekAnswer;
import com.ixmevel.callevel.model.rxWorkouts.RXWorkoutsQuestion;
import com.ixmevel.callevel.preference.rx.RxWorkoutPreferences;
import com.ixmevel.callevel.preference.settings.UserSettingsFactory;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.RxWorkoutsQuestionLayoutBinding;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.training.rxWorkouts.RXWorkoutsSignupCompleteActivity;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * This class represents a question (Activity) screen that a user will see when walking through onboarding.
 *
 * The user's response is stored in a String shared pref upon completion of the onboarding flow.
 */
public class RXWorkoutsOnboardingActivity extends BaseActivity {
    /**
     * Extra keys written by the click listener and read by setupDetailsFromExtras; a screen
     * resumes an existing response only when both are present.
     */
    public static String RX_SURVEY_RESPONSE_EXTRA = "rx_response_extra";
    public static String RX_QUESTION_NUMBER_EXTRA = "rx_q_number_extra";

    private RxWorkoutPreferences rxWorkoutPreferences;
    /**
     * Answers collected so far. Each screen deserializes its own copy, so answers chosen on later
     * screens never reach earlier screens on the back stack.
     */
    private RXWorkoutsOnboardingResponse rx_response;
    /**
     * Set from extras before super.onCreate; drives the title, the button set, analytics names and
     * the back-out checks.
     */
    private RXWorkoutsQuestion currentQuestion;
    private RxWorkoutsQuestionLayoutBinding binding;

    /**
     * Used both as the analytics attribute name and as the click-event property key; onCreate
     * gives it the default value "None".
     */
    private static String BUTTON_PRESSED = "Button Pressed";

    /**
     * Click listener for answer buttons.
     *
     * Parses button data and updates stored response.
     * Checks if all questions have been answered.
     * If not, starts activity for the next question.
     * If so, starts signup complete activity.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the Integer that addButtonToQuestionPage stored from the answer's value,
            // so the unboxing cast holds for every button built here.
            int answer = (int) view.getTag();
            rx_response.setAnswerForQuestion(currentQuestion, answer);
            // Must follow setAnswerForQuestion, because getLoggableAnswerForQuestion dereferences
            // the stored answer for this question, which is null until it is set.
            putAnalyticsAttribute(BUTTON_PRESSED, rx_response.getLoggableAnswerForQuestion(currentQuestion));
            EventLoggerFactory.INSTANCE.getEventLogger().logClickEvent("Rx Onboarding Button Pressed", currentQuestion.getAnalyticsName(), Optional.of(LoggableType.RX_WORKOUT), Optional.of(ImmutableMap.of(BUTTON_PRESSED, rx_response.getLoggableAnswerForQuestion(currentQuestion))), Optional.absent());
            // isComplete requires all three answers to be non-null, not just the one for the last
            // question.
            if (rx_response.isComplete()){
                // Along with the empty-string reset, this is the only preference write in this
                // code, so the saved response changes only once every question has an answer.
                rxWorkoutPreferences.setRxWorkoutResponse(RXWorkoutsOnboardingResponse.getResponseString(rx_response));
                Intent returnIntent = new Intent(RXWorkoutsOnboardingActivity.this, RXWorkoutsSignupCompleteActivity.class);
                startActivity(returnIntent);
            } else {
                Intent returnIntent = new Intent(RXWorkoutsOnboardingActivity.this, RXWorkoutsOnboardingActivity.class);
                // Questions advance by int value: answering the question with value 0 opens the
                // one with value 1.
                int nextIntValue = currentQuestion.getValue() + 1;
                returnIntent.putExtra(RX_QUESTION_NUMBER_EXTRA, nextIntValue);
                // The JSON already holds the answer just set, so the next screen can filter its
                // choices by the skill level.
                returnIntent.putExtra(RX_SURVEY_RESPONSE_EXTRA, new Gson().toJson(rx_response) );
                startActivity(returnIntent);
            }
        }
    };

    /**
     * Checks for and sets up extra data from intent.
     * Extra data includes a global rx response object and the question being asked.
     * If the data is missing, creates a new response and sets current question to question #1.
     *
     * @param data extras from intent
     */
    private void setupDetailsFromExtras(Bundle data){
        // Any missing piece restarts from scratch. For example, extras that carry only a question
        // number still give an empty response on the first question.
        if ((data == null) || !data.containsKey(RX_QUESTION_NUMBER_EXTRA) || !data.containsKey(RX_SURVEY_RESPONSE_EXTRA)) {
            rx_response = new RXWorkoutsOnboardingResponse();
            currentQuestion = RXWorkoutsQuestion.valueFromInt(0); //first question
        } else {
            // Both keys are known to be present here, so getInt does not fall back to its default.
            currentQuestion = RXWorkoutsQuestion.valueFromInt(data.getInt(RX_QUESTION_NUMBER_EXTRA));
            rx_response = new Gson().fromJson(data.getString(RX_SURVEY_RESPONSE_EXTRA), RXWorkoutsOnboardingResponse.class);
        }
    }

    /**
     * Populates UI with data from current question (title, description, and answer buttons).
     */
    private void setupUIElements(){
        // Shows a one-based position: a question with value 1 appears as "2", followed by the
        // total values().length.
        setTitle(getString(R.string.rxWorkouts_question_activity_title, String.valueOf(currentQuestion.getValue() + 1), String.valueOf(RXWorkoutsQuestion.values().length))); //title of the top bar
        binding.rxWorkoutsQuestionTextview.setText(Html.fromHtml(getString(currentQuestion.getStringResourceId())));

        switch(currentQuestion){
            case SKILL_LEVEL:
                for (RXQuestionSkillLevelAnswer answer : RXQuestionSkillLevelAnswer.values()) {
                    addButtonToQuestionPage(answer.getStringResourceId(), answer.getValue());
                }
                break;
            case MILES_IN_PAST_TWO_MONTHS:
                ArrayList<RXQuestionPrevTwoMonthLongestDistAnswer> distanceButtonsArray;
                // The skill answer filters the distance choices. Without one, every distance value
                // is offered, in both kilometers and miles.
                if( rx_response.getSkillLevelAnswer() != null ) {
                    distanceButtonsArray = new ArrayList<>();
                    // There is no default branch: a skill value other than these three leaves the
                    // list empty and shows no buttons.
                    switch (rx_response.getSkillLevelAnswer()) {
                        case BEGINNER:
                            addBeginnerDistanceButtons(distanceButtonsArray);
                            break;
                        case INTERMEDIATE:
                            addIntermediateDistanceButtons(distanceButtonsArray);
                            break;
                        case EXPERT:
                            addExpertDistanceButtons(distanceButtonsArray);
                            break;
                    }
                } else {
                    distanceButtonsArray = new ArrayList<>(Arrays.asList(RXQuestionPrevTwoMonthLongestDistAnswer.values()));
                }

                for (RXQuestionPrevTwoMonthLongestDistAnswer answer : distanceButtonsArray) {
                    addButtonToQuestionPage(answer.getStringResourceId(), answer.getValue());
                }
                break;
            case WORKOUTS_PER_WEEK:
                ArrayList<RXQuestionTargetWorkoutsPerWeekAnswer> workoutPerWeekArray;
                if( rx_response.getSkillLevelAnswer() != null ) {
                    workoutPerWeekArray = new ArrayList<>();
                    // Beginners can pick only ONE to THREE workouts per week; intermediate and
                    // expert users get every value.
                    switch (rx_response.getSkillLevelAnswer()) {
                        case BEGINNER:
                            workoutPerWeekArray.add(RXQuestionTargetWorkoutsPerWeekAnswer.ONE);
                            workoutPerWeekArray.add(RXQuestionTargetWorkoutsPerWeekAnswer.TWO);
                            workoutPerWeekArray.add(RXQuestionTargetWorkoutsPerWeekAnswer.THREE);
                            break;
                        case INTERMEDIATE:
                        case EXPERT:
                            workoutPerWeekArray.addAll(Arrays.asList(RXQuestionTargetWorkoutsPerWeekAnswer.values()));
                            break;
                    }
                } else {
                    workoutPerWeekArray = new ArrayList<>(Arrays.asList(RXQuestionTargetWorkoutsPerWeekAnswer.values()));
                }

                for (RXQuestionTargetWorkoutsPerWeekAnswer answer : workoutPerWeekArray) {
                    addButtonToQuestionPage(answer.getStringResourceId(), answer.getValue());
                }
                break;
        }
    }

    /**
     * Buttons are appended in call order, so the list order is the display order. Each button
     * spans the width, has a spacing_medium margin on every side, and carries its answer value as
     * the tag the click listener reads.
     */
    private void addButtonToQuestionPage(int stringResourceId, int value){
        PrimaryButton button = new PrimaryButton(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // getDimension returns pixels as a float, and the cast drops the fraction.
        int buttonMargin = (int)getResources().getDimension(R.dimen.spacing_medium);
        layoutParams.setMargins(buttonMargin,buttonMargin,buttonMargin, buttonMargin);
        button.setText(stringResourceId);
        button.setTag(value);
        button.setOnClickListener(clickListener);

        binding.rxWorkoutsAnswerButtonContainer.addView(button, layoutParams);
    }

    /**
     * Any unit other than KILOMETERS falls through to the mile choices. This applies to the
     * intermediate and expert helpers as well.
     */
    private void addBeginnerDistanceButtons(ArrayList<RXQuestionPrevTwoMonthLongestDistAnswer> distanceButtonsArray){
        if ( preferenceManager.getDistanceUnits() == Distance.DistanceUnits.KILOMETERS ) {
            distanceButtonsArray.add(RXQuestionPrevTwoMonthLongestDistAnswer.LESS_THANK_ONE_POINT_FIVE_KM);
            distanceButtonsArray.add(RXQuestionPrevTwoMonthLongestDistAnswer.THREE_KM);
            distanceButtonsArray.add(RXQuestionPrevTwoMonthLongestDistAnswer.FIVE_KM);
        } else {
            distanceButtonsArray.add(RXQuestionPrevTwoMonthLongestDistAnswer.LESS_THAN_ONE_MILE);
            distanceButtonsArray.add(RXQuestionPrevTwoMonthLongestDistAnswer.TWO_MILES);
            distanceButtonsArray.add(RXQuestionPrevTwoMonthLongestDistAnswer.THREE_MILES);
        }
    }

    /**
     * Expert users see only the upper distances, ending in an open-ended top bucket.
     */
    private void addExpertDistanceButtons(ArrayList<RXQuestionPrevTwoMonthLongestDistAnswer> distanceButtonsArray){
        if ( preferenceManager.getDistanceUnits() == Distance.DistanceUnits.KILOMETERS ) {
            distanceButtonsArray.add(RXQuestionPrevTwoMonthLongestDistAnswer.SIX_POINT_FIVE_KM);
            distanceButtonsArray.add(RXQuestionPrevTwoMonthLongestDistAnswer.EIGHT_KM);
            distanceButtonsArray.add(RXQuestionPrevTwoMonthLongestDistAnswer.TEN_PLUS_KM);
        } else {
            distanceButtonsArray.add(RXQuestionPrevTwoMonthLongestDistAnswer.FOUR_MILES);
            distanceButtonsArray.add(RXQuestionPrevTwoMonthLongestDistAnswer.FIVE_MILES);
            distanceButtonsArray.add(RXQuestionPrevTwoMonthLongestDistAnswer.SIX_PLUS_MILES);
        }
    }

    /**
     * Intermediate users get the beginner choices plus one more step and an open-ended top bucket,
     * five buttons in all.
     */
    private void addIntermediateDistanceButtons(ArrayList<RXQuestionPrevTwoMonthLongestDistAnswer> distanceButtonsArray){
        if ( preferenceManager.getDistanceUnits() == Distance.DistanceUnits.KILOMETERS ) {
            distanceButtonsArray.add(RXQuestionPrevTwoMonthLongestDistAnswer.LESS_THANK_ONE_POINT_FIVE_KM);
            distanceButtonsArray.add(RXQuestionPrevTwoMonthLongestDistAnswer.THREE_KM);
            distanceButtonsArray.add(RXQuestionPrevTwoMonthLongestDistAnswer.FIVE_KM);
            distanceButtonsArray.add(RXQuestionPrevTwoMonthLongestDistAnswer.SIX_POINT_FIVE_KM);
            distanceButtonsArray.add(RXQuestionPrevTwoMonthLongestDistAnswer.EIGHT_PLUS_KM);
        } else {
            distanceButtonsArray.add(RXQuestionPrevTwoMonthLongestDistAnswer.LESS_THAN_ONE_MILE);
            distanceButtonsArray.add(RXQuestionPrevTwoMonthLongestDistAnswer.TWO_MILES);
            distanceButtonsArray.add(RXQuestionPrevTwoMonthLongestDistAnswer.THREE_MILES);
            distanceButtonsArray.add(RXQuestionPrevTwoMonthLongestDistAnswer.FOUR_MILES);
            distanceButtonsArray.add(RXQuestionPrevTwoMonthLongestDistAnswer.FIVE_PLUS_MILES);
        }
    }

    /**
     * Records user backing out of onboarding flow by resetting onboarding information in local shared prefs.
     */
    private void userBackedOutOfOnboarding(){
        // An empty string, not null, marks that no response is saved; getResponseString also
        // writes an empty string for a null response.
        rxWorkoutPreferences.setRxWorkoutResponse("");
    }

    @Override
    public void customOnBackPressed() {
        // The base back handling runs first. The reset happens only on the first question, so
        // backing out of a later screen simply returns to the previous one.
        super.customOnBackPressed();
        // valueFromInt(0) is the same question a fresh start shows.
        if (currentQuestion == RXWorkoutsQuestion.valueFromInt(0)) {
            userBackedOutOfOnboarding();
        }
        overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_right );
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.fromNullable(LoggableType.RX_WORKOUT);
    }

    @Override
    public Optional<String> getViewEventName() {
        // Reads currentQuestion, which onCreate sets before it calls super.onCreate.
        return Optional.fromNullable(currentQuestion.getAnalyticsName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that currentQuestion and rx_response are already set when
        // base-class setup, the title and the buttons need them.
        setupDetailsFromExtras(getIntent().getExtras());
        super.onCreate(savedInstanceState);
        overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_left );
        binding = RxWorkoutsQuestionLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The click listener needs these preferences to save a completed response; no button
        // exists until setupUIElements runs below.
        rxWorkoutPreferences = UserSettingsFactory.getRxWorkoutPreferences(this);
        setupUIElements();
        // "None" stays the default until a click replaces it through putAnalyticsAttribute.
        Map<String, String> attributes = new HashMap<>();
        attributes.put(BUTTON_PRESSED, "None");
        setDefaultAttributesWithMap(attributes);
    }

    /**
     * Records user backing out of onboarding flow if the first question is exited.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The toolbar up button does the same as customOnBackPressed: it clears the saved response
        // on the first question, finishes and plays the reverse slide. Any other menu item returns
        // false.
        if (item.getItemId() == android.R.id.home){
            if (currentQuestion == RXWorkoutsQuestion.valueFromInt(0)) {
                userBackedOutOfOnboarding();
            }
            finish();
            overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_right );
            return true;
        }
        return false;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Logs the page-viewed event only on the skill level screen, on every resume, including a
        // return from later screens.
        if (currentQuestion == RXWorkoutsQuestion.SKILL_LEVEL) {
            EventNameAndProperties eventNameAndProperties = new ViewEventNameAndProperties.RxPlanOnboardingPageViewed();
            EventLoggerFactory.INSTANCE.getEventLogger().logEventExternal(eventNameAndProperties.getName(),
                    eventNameAndProperties.getProperties());
        }
    }
}
