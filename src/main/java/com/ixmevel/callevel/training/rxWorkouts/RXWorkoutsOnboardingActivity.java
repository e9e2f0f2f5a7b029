/*
 * Runs a survey with one question per activity instance. Each answer click stores the answer in
 * the response and logs it. If the response is complete, the click saves the serialized response
 * to the plan settings and opens the signup-complete screen. Otherwise it starts a new instance of
 * this activity for the next question and passes the question index and the response as JSON
 * extras. The choices offered for workouts per week and distance depend on the skill level already
 * answered, and for distance also on the user's distance units. Leaving from the first question
 * clears the stored response.
 */
package com.ixmevel.callevel.training.rxWorkouts;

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
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.rx.RxWorkoutPlanSettings;
import com.ixmevel.callevel.training.R;
import com.ixmevel.callevel.training.databinding.RxWorkoutsQuestionLayoutBinding;
import com.ixmevel.callevel.training.rxWorkouts.models.RXQuestionPrevTwoMonthLongestDistAnswer;
import com.ixmevel.callevel.training.rxWorkouts.models.RXQuestionSkillLevelAnswer;
import com.ixmevel.callevel.training.rxWorkouts.models.RXQuestionTargetWorkoutsPerWeekAnswer;
import com.ixmevel.callevel.training.rxWorkouts.models.RXWorkoutsOnboardingResponse;
import com.ixmevel.callevel.training.rxWorkouts.models.RXWorkoutsQuestion;
import com.ixmevel.callevel.ui.PrimaryButton;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RXWorkoutsOnboardingActivity extends BaseActivity {

    /**
     * Serves as the analytics attribute name and as the key in the click event's property map.
     * onCreate sets it to "None" until a button is pressed.
     */
    private static String BUTTON_PRESSED = "Button Pressed";

    /**
     * The next-question intent sets both keys. If either is missing, setupDetailsFromExtras starts
     * again at question 0 with an empty response.
     */
    public static String RX_QUESTION_NUMBER_EXTRA = "rx_q_number_extra";
    public static String RX_SURVEY_RESPONSE_EXTRA = "rx_response_extra";
    private RxWorkoutsQuestionLayoutBinding binding;

    /**
     * Sets the title, the answer buttons and the analytics view name. It is read from the extras
     * before super.onCreate.
     */
    private RXWorkoutsQuestion currentQuestion;
    /**
     * Holds the answers given so far. It moves between instances as Gson JSON, so each instance
     * works on its own deserialized object.
     */
    private RXWorkoutsOnboardingResponse rx_response;
    /**
     * Loaded in onCreate before the buttons are built. It saves the finished response or clears it
     * on leaving.
     */
    private RxWorkoutPlanSettings rxWorkoutPlanSettings;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // addButtonToQuestionPage sets the tag to the answer's int value, which is autoboxed,
            // so the cast to Integer matches.
            Integer answerValue = (Integer) v.getTag();
            // The response turns the raw int into the answer type for the question shown on this
            // page.
            rx_response.setAnswerForQuestion(currentQuestion, answerValue);

            putAnalyticsAttribute(BUTTON_PRESSED, rx_response.getLoggableAnswerForQuestion(currentQuestion));

            EventLoggerFactory.getEventLogger().logClickEvent(
                    "Rx Onboarding Button Pressed",
                    currentQuestion.getAnalyticsName(),
                    Optional.of(LoggableType.RX_WORKOUT),
                    Optional.of(ImmutableMap.of(
                            BUTTON_PRESSED,
                            rx_response.getLoggableAnswerForQuestion(currentQuestion))),
                    Optional.absent());

            // On the last answer the serialized response is saved and the complete screen opens.
            // The return stops this click from also starting another question screen.
            if (rx_response.isComplete()) {
                rxWorkoutPlanSettings.setRxWorkoutResponse(RXWorkoutsOnboardingResponse.getResponseString(rx_response));
                Intent intent = new Intent(RXWorkoutsOnboardingActivity.this, RXWorkoutsSignupCompleteActivity.class);
                startActivity(intent);
                return;
            }

            // The next index is the current value plus one, so a click on question 0 starts an
            // instance with extra 1, which resolves through valueFromInt(1). The response is
            // serialized fresh so the next page has every answer given so far.
            Intent intent = new Intent(RXWorkoutsOnboardingActivity.this, RXWorkoutsOnboardingActivity.class);
            intent.putExtra(RX_QUESTION_NUMBER_EXTRA, currentQuestion.getValue() + 1);
            intent.putExtra(RX_SURVEY_RESPONSE_EXTRA, new Gson().toJson(rx_response));
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so currentQuestion and rx_response are
        // already set whenever getViewEventName or the click listener reads them.
        Bundle extras = getIntent().getExtras();
        setupDetailsFromExtras(extras);

        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

        binding = RxWorkoutsQuestionLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Must be set before setupUIElements attaches the click listener, because the listener
        // writes through this object.
        rxWorkoutPlanSettings = PreferencesModule.rxWorkoutSettings(this);

        setupUIElements();

        // Until an answer button is pressed, the button attribute reads "None".
        Map<String, String> attsMap = new HashMap<>();
        attsMap.put(BUTTON_PRESSED, "None");
        setDefaultAttributesWithMap(attsMap);
    }

    /**
     * Both keys must be present. With null extras or either key missing, the survey starts at
     * question 0 with a new empty response.
     */
    private void setupDetailsFromExtras(Bundle extras) {
        if (extras != null && extras.containsKey(RX_QUESTION_NUMBER_EXTRA) && extras.containsKey(RX_SURVEY_RESPONSE_EXTRA)) {
            currentQuestion = RXWorkoutsQuestion.valueFromInt(extras.getInt(RX_QUESTION_NUMBER_EXTRA));
            rx_response = new Gson().fromJson(extras.getString(RX_SURVEY_RESPONSE_EXTRA), RXWorkoutsOnboardingResponse.class);
        } else {
            rx_response = new RXWorkoutsOnboardingResponse();
            currentQuestion = RXWorkoutsQuestion.valueFromInt(0);
        }
    }

    private void setupUIElements() {
        // The title uses a 1-based index and the total question count. For example, value 1 shows
        // as "2" out of values().length.
        setTitle(getString(R.string.rxWorkouts_question_activity_title,
                String.valueOf((currentQuestion.getValue() + 1)),
                String.valueOf(RXWorkoutsQuestion.values().length)));

        // The question string resource is parsed as HTML, so markup in the string is rendered.
        binding.rxWorkoutsQuestionTextview.setText(Html.fromHtml(getString(currentQuestion.getStringResourceId())));

        // Each case adds one button per allowed answer, in list order from top to bottom.
        switch (currentQuestion) {
            case WORKOUTS_PER_WEEK:
                ArrayList<RXQuestionTargetWorkoutsPerWeekAnswer> allowedAnswers;
                // A null skill level means that question has not been answered, so every choice is
                // offered.
                if (rx_response.getSkillLevelAnswer() != null) {
                    allowedAnswers = new ArrayList<>();
                    switch (rx_response.getSkillLevelAnswer()) {
                        // Beginners may pick only one to three workouts per week. Intermediate and
                        // expert users get every value.
                        case BEGINNER:
                            allowedAnswers.add(RXQuestionTargetWorkoutsPerWeekAnswer.ONE);
                            allowedAnswers.add(RXQuestionTargetWorkoutsPerWeekAnswer.TWO);
                            allowedAnswers.add(RXQuestionTargetWorkoutsPerWeekAnswer.THREE);
                            break;
                        case INTERMEDIATE:
                        case EXPERT:
                            for (RXQuestionTargetWorkoutsPerWeekAnswer a : RXQuestionTargetWorkoutsPerWeekAnswer.values()) {
                                allowedAnswers.add(a);
                            }
                            break;
                    }
                } else {
                    allowedAnswers = new ArrayList<RXQuestionTargetWorkoutsPerWeekAnswer>(Arrays.asList(RXQuestionTargetWorkoutsPerWeekAnswer.values()));
                }

                for (RXQuestionTargetWorkoutsPerWeekAnswer answer : allowedAnswers) {
                    addButtonToQuestionPage(answer.getStringResourceId(), answer.getValue());
                }
                break;
            case MILES_IN_PAST_TWO_MONTHS:
                ArrayList<RXQuestionPrevTwoMonthLongestDistAnswer> allowedDistanceAnswers;
                // The skill level picks a band of distance choices. Each helper also picks
                // kilometre or mile variants from the user's units.
                if (rx_response.getSkillLevelAnswer() != null) {
                    allowedDistanceAnswers = new ArrayList<>();
                    switch (rx_response.getSkillLevelAnswer()) {
                        case BEGINNER:
                            addBeginnerDistanceButtons(allowedDistanceAnswers);
                            break;
                        case INTERMEDIATE:
                            addIntermediateDistanceButtons(allowedDistanceAnswers);
                            break;
                        case EXPERT:
                            addExpertDistanceButtons(allowedDistanceAnswers);
                            break;
                    }
                } else {
                    // With no skill level known, every distance value is offered, which includes
                    // both the kilometre and the mile variants.
                    allowedDistanceAnswers = new ArrayList<>(Arrays.asList(RXQuestionPrevTwoMonthLongestDistAnswer.values()));
                }

                for (RXQuestionPrevTwoMonthLongestDistAnswer answer : allowedDistanceAnswers) {
                    addButtonToQuestionPage(answer.getStringResourceId(), answer.getValue());
                }
                break;
            case SKILL_LEVEL:
                // The skill level question is not filtered and offers every level.
                for (RXQuestionSkillLevelAnswer answer : RXQuestionSkillLevelAnswer.values()) {
                    addButtonToQuestionPage(answer.getStringResourceId(), answer.getValue());
                }
                break;
        }
    }

    /**
     * Gives the three shortest choices. Any unit other than KILOMETERS gets the mile variants.
     */
    private void addBeginnerDistanceButtons(ArrayList<RXQuestionPrevTwoMonthLongestDistAnswer> allowedAnswers) {
        if (preferenceManager.getDistanceUnits() == Distance.DistanceUnits.KILOMETERS) {
            allowedAnswers.add(RXQuestionPrevTwoMonthLongestDistAnswer.LESS_THANK_ONE_POINT_FIVE_KM);
            allowedAnswers.add(RXQuestionPrevTwoMonthLongestDistAnswer.THREE_KM);
            allowedAnswers.add(RXQuestionPrevTwoMonthLongestDistAnswer.FIVE_KM);
        } else {
            allowedAnswers.add(RXQuestionPrevTwoMonthLongestDistAnswer.LESS_THAN_ONE_MILE);
            allowedAnswers.add(RXQuestionPrevTwoMonthLongestDistAnswer.TWO_MILES);
            allowedAnswers.add(RXQuestionPrevTwoMonthLongestDistAnswer.THREE_MILES);
        }
    }

    /**
     * Gives five choices, from the shortest up to the open-ended top option.
     */
    private void addIntermediateDistanceButtons(ArrayList<RXQuestionPrevTwoMonthLongestDistAnswer> allowedAnswers) {
        if (preferenceManager.getDistanceUnits() == Distance.DistanceUnits.KILOMETERS) {
            allowedAnswers.add(RXQuestionPrevTwoMonthLongestDistAnswer.LESS_THANK_ONE_POINT_FIVE_KM);
            allowedAnswers.add(RXQuestionPrevTwoMonthLongestDistAnswer.THREE_KM);
            allowedAnswers.add(RXQuestionPrevTwoMonthLongestDistAnswer.FIVE_KM);
            allowedAnswers.add(RXQuestionPrevTwoMonthLongestDistAnswer.SIX_POINT_FIVE_KM);
            allowedAnswers.add(RXQuestionPrevTwoMonthLongestDistAnswer.EIGHT_PLUS_KM);
        } else {
            allowedAnswers.add(RXQuestionPrevTwoMonthLongestDistAnswer.LESS_THAN_ONE_MILE);
            allowedAnswers.add(RXQuestionPrevTwoMonthLongestDistAnswer.TWO_MILES);
            allowedAnswers.add(RXQuestionPrevTwoMonthLongestDistAnswer.THREE_MILES);
            allowedAnswers.add(RXQuestionPrevTwoMonthLongestDistAnswer.FOUR_MILES);
            allowedAnswers.add(RXQuestionPrevTwoMonthLongestDistAnswer.FIVE_PLUS_MILES);
        }
    }

    /**
     * Gives the three longest choices, ending in an open-ended option.
     */
    private void addExpertDistanceButtons(ArrayList<RXQuestionPrevTwoMonthLongestDistAnswer> allowedAnswers) {
        if (preferenceManager.getDistanceUnits() == Distance.DistanceUnits.KILOMETERS) {
            allowedAnswers.add(RXQuestionPrevTwoMonthLongestDistAnswer.SIX_POINT_FIVE_KM);
            allowedAnswers.add(RXQuestionPrevTwoMonthLongestDistAnswer.EIGHT_KM);
            allowedAnswers.add(RXQuestionPrevTwoMonthLongestDistAnswer.TEN_PLUS_KM);
        } else {
            allowedAnswers.add(RXQuestionPrevTwoMonthLongestDistAnswer.FOUR_MILES);
            allowedAnswers.add(RXQuestionPrevTwoMonthLongestDistAnswer.FIVE_MILES);
            allowedAnswers.add(RXQuestionPrevTwoMonthLongestDistAnswer.SIX_PLUS_MILES);
        }
    }

    /**
     * Builds a full-width button. The DP_12 dimension is converted to pixels and truncated to int
     * for all four margins. The tag carries the answer value that clickListener reads back.
     */
    private void addButtonToQuestionPage(int stringResourceId, int value) {
        PrimaryButton btn = new PrimaryButton(RXWorkoutsOnboardingActivity.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margins = (int) getResources().getDimension(R.dimen.DP_12);
        params.setMargins(margins, margins, margins, margins);
        btn.setText(stringResourceId);
        btn.setTag(value);
        btn.setOnClickListener(clickListener);
        binding.rxWorkoutsAnswerButtonContainer.addView(btn, params);
    }

    /**
     * Stores an empty string as the response when the user abandons the survey on its first page.
     */
    private void userBackedOutOfOnboarding() {
        rxWorkoutPlanSettings.setRxWorkoutResponse("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // For the up button, only the first question clears the saved response. Later questions
        // just finish and go back to the previous question instance.
        if (id == android.R.id.home) {
            if (currentQuestion == RXWorkoutsQuestion.valueFromInt(0)) {
                userBackedOutOfOnboarding();
            }
            finish();
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            return true;
        }

        // Returning false leaves other menu items to other handlers.
        return false;
    }

    @Override
    public void customOnBackPressed() {
        // The base back handling runs first. Then the response is cleared if this is the first
        // question.
        super.customOnBackPressed();
        if (currentQuestion == RXWorkoutsQuestion.valueFromInt(0)) {
            userBackedOutOfOnboarding();
        }

        // The slide-right pair reverses the slide-left animation used on entry.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.fromNullable(LoggableType.RX_WORKOUT);
    }

    @Override
    public Optional<String> getViewEventName() {
        // Each question supplies its own analytics name, so every page logs a distinct view name.
        return Optional.fromNullable(currentQuestion.getAnalyticsName());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the skill level page logs the viewed event. Because onResume runs again when the
        // user returns from a later page, the event can be logged more than once.
        if (currentQuestion == RXWorkoutsQuestion.SKILL_LEVEL) {
            // Log the event that the onboarding page was viewed
            EventNameAndProperties viewedEvent = new ViewEventNameAndProperties.RxPlanOnboardingPageViewed();
            EventLoggerFactory.getEventLogger().logEventExternal(viewedEvent.getName(), viewedEvent.getProperties());
        }
    }
}
