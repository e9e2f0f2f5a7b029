/*
 * An upsell screen for adaptive workouts. Creating it records analytics attributes and a purchase
 * channel, inflates the layout and binds two buttons. "Learn More" asks RXWorkoutsManager for the
 * user's start point and launches the matching screen. "No Thanks" closes the screen. The "Button
 * Pressed" attribute starts as "None", and whichever button is tapped overwrites it.
 */
package com.ixmevel.callevel.coaching.rxWorkouts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.coaching.adaptiveWorkout.education.AdaptivePlanEducationActivity;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.AdaptiveOnboardingNavigator;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.OnboardingUserResponse;
import com.ixmevel.callevel.database.managers.RXWorkoutsManager;
import com.ixmevel.callevel.eliteSignup.EliteSignupActivity;
import com.ixmevel.callevel.eliteSignup.EliteSignupDisplayView;
import com.ixmevel.callevel.eliteSignup.PostEliteSignupPage;
import com.ixmevel.callevel.logging.analytics.PurchaseChannel;
import com.ixmevel.callevel.pro.R;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

public class LearnMoreSingleFeatureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addExtraAnalytics();
        setContentView(R.layout.learn_more_single_feature_activity);
        // Binding must come after setContentView, because the generated binding looks the buttons
        // up in the inflated layout and attaches the click handlers below.
        ButterKnife.bind(this);
    }

    private void addExtraAnalytics() {
        // Seeds the default so that leaving without tapping either button still reports "None".
        setDefaultAttributesWithMap(ImmutableMap.of("Button Pressed", "None"));
        // Copies the referring goal from the launching intent; the value is null if that extra was
        // not supplied.
        putAnalyticsAttribute("Referring Goal", getIntent().getStringExtra("referring_goal_type_extra"));
        setPurchaseChannel(Optional.of(PurchaseChannel.ADAPTIVE_WORKOUTS_GOAL_UPSELL));
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.training.adaptive-workout.go-upsell");
    }

    @OnClick(R.id.learnMoreBtn)
    void learnMoreClick() {
        putAnalyticsAttribute("Button Pressed", "Learn More");
        preferenceManager.setAdaptiveWorkoutSurveyInitiatingActivity(CalleVelActivity.class.getName());
        final Intent intent = getAdaptiveWorkoutsIntent();
        // The cast selects the Parcelable overload of putExtra for the enum value.
        intent.putExtra("extraPurchaseChannel", (Parcelable) PurchaseChannel.ADAPTIVE_WORKOUTS_GOAL_UPSELL);
        startActivity(intent);
    }

    private Intent getAdaptiveWorkoutsIntent() {
        // There are three outcomes. FTE opens the education screen, ONBOARDING starts the
        // onboarding flow, and any other start point goes to elite signup.
        switch (RXWorkoutsManager.getRxWorkoutsStartPoint(this)) {
            case FTE:
                return AdaptivePlanEducationActivity.getStartIntent(this, analyticsTrackerDelegate.getPurchaseChannel());
            case ONBOARDING:
                // Gender and birthday may be unset, so fromNullable turns a null preference into
                // an absent Optional.
                return new AdaptiveOnboardingNavigator(new OnboardingUserResponse(Optional.fromNullable(preferenceManager.getGender()), Optional.fromNullable(preferenceManager.getBirthday()))).getInitialOnboardingIntent(this);
            default:
                // If no purchase channel is set, orNull passes null to the signup screen.
                return EliteSignupActivity.create(
                        this,
                        analyticsTrackerDelegate.getPurchaseChannel().orNull(),
                        EliteSignupDisplayView.ADAPTIVE_WORKOUTS,
                        PostEliteSignupPage.ADAPTIVE_WORKOUTS_ONBOARDING);
        }
    }

    @OnClick(R.id.noThanksBtn)
    void noThanksClick() {
        putAnalyticsAttribute("Button Pressed", "No Thanks");
        // Closes the screen without starting anything else.
        finish();
    }
}
