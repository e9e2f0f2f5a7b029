/*
 * Shows a dialog that invites the user to join a challenge's featured workout, with buttons to
 * pick that workout, view its details or close. The constructor supplies the challenge id, name
 * and workout id, and they are saved to and restored from the instance-state bundle, so a fragment
 * recreated through the empty constructor still has them. Each button goes through
 * logClickAnalytics before it acts. A logged click clears shouldLogOtherDismiss, so the following
 * onDismiss does not log a second "none" outcome. Picking the workout either goes straight to the
 * start screen or first shows SwitchTrackingModeDialogFragment, which answers through
 * switchTrackingModeDialogClosed.
 */
package com.ixmevel.callevel.dialog;

import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixmevel.callevel.CalleVelActivity;
import com.ixmevel.callevel.challenges.RKBaseChallenge;
import com.ixmevel.callevel.training.ViewWorkoutActivity;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.navigation.NavDrawerItemProvider;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

public class FeaturedWorkoutJoinDialogFragment extends BaseDialogFragment implements SwitchTrackingModeDialogFragment.OnCloseCallback {
    private String challengeName;
    private String challengeID;
    /**
     * Zero means no workout; navigateToStartWithWorkout writes ids only when this is above zero.
     */
    private long challengeWorkoutID = 0L;

    /**
     * Stays true until a click is logged with logEvent true, so only dismissals without such a
     * click, such as back or an outside tap, reach logDismissed in onDismiss.
     */
    private boolean shouldLogOtherDismiss = true;

    @BindView(R.id.description_text_view)
    TextView descriptionTextView;

    @BindView(R.id.select_workout_button)
    Button selectWorkoutButton;

    @BindView(R.id.view_workout_button)
    Button viewWorkoutButton;

    @BindView(R.id.close_button)
    Button closeButton;

    Unbinder unbinder;

    public FeaturedWorkoutJoinDialogFragment() {
    }

    /**
     * The three values are copied out of the challenge here; they are kept only in fields and in
     * the state written by onSaveInstanceState, not in fragment arguments.
     */
    public FeaturedWorkoutJoinDialogFragment(RKBaseChallenge challenge){
        this.challengeID = challenge.getChallengeId();
        this.challengeName = challenge.getName();
        this.challengeWorkoutID = challenge.getTrainingWorkoutId();
    }

    /**
     * Built fresh on each call; either value can be null when the empty constructor was used and
     * no saved state was restored.
     */
    private Map<String, String> getDefaultUnstructuredAnalytics() {
        final Map<String, String> unstructured = new HashMap<>();
        unstructured.put("challenge-id", this.challengeID);
        unstructured.put("challenge-name", this.challengeName);
        return unstructured;
    }

    /**
     * Always records the clicked thing as the "button-clicked" attribute; only with logEvent true
     * does it also send a click event. For "close" the event name is
     * "app.challenge.interstitial.select-workout.close-clicked" and the clicked thing is
     * "close-button".
     */
    private void logClickAnalytics(final String clickedThing, final boolean logEvent) {
        putAnalyticsAttribute("button-clicked", clickedThing);

        if (!logEvent) {
            return;
        }

        // Cleared before the event is sent, so the dismiss that usually follows is not logged
        // again as "none".
        this.shouldLogOtherDismiss = false;
        final String eventName = clickedThing + "-clicked";
        final String clickableName = clickedThing + "-button";
        final Map<EventProperty, String> structured = new HashMap<>();

        structured.put(EventProperty.LOGGABLE_ID, challengeID);
        structured.put(EventProperty.CLICKED_THING, clickableName);
        structured.put(EventProperty.CLICK_INTENT, clickedThing);

        EventLogger.getInstance(getContext()).logClickEvent(String.format("%s.%s",
                "app.challenge.interstitial.select-workout", eventName),
                "app.challenge.interstitial.select-workout",
                getLoggableType(),
                Optional.fromNullable(this.getDefaultUnstructuredAnalytics()),
                Optional.fromNullable(structured));

    }

    private void logCloseButtonClicked() {
        logClickAnalytics("close", true);
    }

    /**
     * Passes false, so it only records "none" as the button-clicked attribute and sends no click
     * event.
     */
    private void logDismissed() {
        logClickAnalytics("none", false);
    }

    private void logSelectWorkoutClicked() {
        logClickAnalytics("select-workout", true);
    }

    private void logWorkoutDetailsClicked() {
        logClickAnalytics("workout-details", true);
    }

    /**
     * Workout ids of zero or below leave the stored ids untouched, but target pace is cleared
     * either way before returning to CalleVelActivity on the start item.
     */
    private void navigateToStartWithWorkout() {
        final RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(getActivity().getApplicationContext());
        final SharedPreferences.Editor sharedPreferencesEditor = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()).edit();
        // Only positive ids are stored; the same id goes into the default shared preferences under
        // "scheduledClassID" and into both the promotion and workout ids of RKPreferenceManager.
        if (this.challengeWorkoutID > 0) {
            sharedPreferencesEditor.putLong("scheduledClassID", this.challengeWorkoutID);
            preferenceManager.setPromotionWorkoutId(this.challengeWorkoutID);
            preferenceManager.setWorkoutId(this.challengeWorkoutID);
        }
        // Runs even when nothing was put, in which case it writes nothing new; apply commits
        // asynchronously.
        sharedPreferencesEditor.apply();
        preferenceManager.setTargetPace(null);

        // The start screen is chosen by passing the nav item's enum name as a string extra;
        // NavUtils.navigateUpTo then returns to CalleVelActivity and finishes the current
        // activity.
        Intent startFragmentIntent = new Intent(getActivity(), CalleVelActivity.class).putExtra("callevel.intent.extra.selectedNavItem",
                NavDrawerItemProvider.NavDrawerItem.START_NAV_ITEM.name());
        NavUtils.navigateUpTo(getActivity(), startFragmentIntent);
    }

    private void navigateToWorkoutDetails() {
        final Intent intent = new Intent(this.getActivity(), ViewWorkoutActivity.class);

        intent.putExtra("redirectClassKey", CalleVelActivity.class.getName());
        intent.putExtra("workoutId", this.challengeWorkoutID);
        intent.putExtra("associatedChallengeId", this.challengeID);
        // Started from the fragment with request code 3; the extras carry the workout and
        // challenge ids plus the class name to go back to.
        startActivityForResult(intent, 3);
    }

    public static FeaturedWorkoutJoinDialogFragment newInstance(RKBaseChallenge rkBaseChallenge) {
        return new FeaturedWorkoutJoinDialogFragment(rkBaseChallenge);
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.CHALLENGE);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.challenge.interstitial.select-workout");
    }

    @OnClick(R.id.close_button)
    public void onCloseButtonClick() {
        logCloseButtonClicked();
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, 0);
        // Only a recreated fragment gets a bundle here; its values fill the fields the empty
        // constructor left unset, and the workout id falls back to 0 when the key is absent.
        if (savedInstanceState != null) {
            challengeID = savedInstanceState.getString("selectedChallengeID");
            challengeName = savedInstanceState.getString("selectedChallengeName");
            challengeWorkoutID = savedInstanceState.getLong("selectedChallengeWorkoutID",0);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view = getActivity().getLayoutInflater().inflate(R.layout.featured_workout_join_dialog_fragment, null);
        view.setFocusableInTouchMode(true);
        // Binding here fills the @BindView fields and click listeners before descriptionTextView
        // is used below.
        unbinder = ButterKnife.bind(this, view);
        // The description resource is used as a format pattern with the challenge name as its
        // argument; a null name is formatted as "null".
        String descriptString = String.format(this.getResources().getString(R.string.challenge_featuredChallenge_description), challengeName);
        descriptionTextView.setText(descriptString);
        final AlertDialog.Builder builder = new RKAlertDialogBuilder(getActivity());
        builder.setView(view);
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding object throws IllegalStateException on a second unbind, so this must pair
        // with the single bind in onCreateDialog.
        unbinder.unbind();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Skipped once any logged button click has happened.
        if (this.shouldLogOtherDismiss) {
            logDismissed();
        }
    }

    @Override
    public void onSaveInstanceState (Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putString("selectedChallengeName", challengeName);
        outState.putString("selectedChallengeID", challengeID);
        outState.putLong("selectedChallengeWorkoutID", challengeWorkoutID);
    }

    @OnClick(R.id.select_workout_button)
    public void onSelectWorkoutButtonClick() {
        logSelectWorkoutClicked();

        // In stopwatch tracking mode the user is asked first, with this fragment as the close
        // callback; otherwise the app goes straight to the start screen. Neither branch dismisses
        // this dialog.
        if(RKPreferenceManager.getInstance(getActivity().getApplicationContext()).getTrackingMode()
                == TrackingMode.STOPWATCH_TRACKING_MODE) {
            SwitchTrackingModeDialogFragment.newInstance(challengeWorkoutID, this).show(getFragmentManager());
        } else {
            navigateToStartWithWorkout();
        }
    }

    @OnClick(R.id.view_workout_button)
    public void onWorkoutDetailsButtonClick() {
        logWorkoutDetailsClicked();

        navigateToWorkoutDetails();
        // Dismissed after the activity is started; onDismiss then skips the "none" log because the
        // click already cleared the flag.
        dismiss();
    }

    @Override
    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager);
    }

    /**
     * Called when SwitchTrackingModeDialogFragment closes; a false argument leaves the user on
     * this dialog and stores nothing.
     */
    @Override
    public void switchTrackingModeDialogClosed(boolean continueSelectWorkout) {
        if (continueSelectWorkout) {
            navigateToStartWithWorkout();
        }
    }
}
