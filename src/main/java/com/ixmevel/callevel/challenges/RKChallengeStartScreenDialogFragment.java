/*
 * Shows a full-screen dialog that introduces a challenge and lets the user join or close it.
 * newInstance copies the challenge's id, name, banner URL, localized texts and workout id into the
 * arguments Bundle. onCreate reads them back into fields, onCreateDialog inflates the layout and
 * fills in whichever texts are non-empty, and onResume marks the interstitial as shown. A button
 * click joins or ignores the challenge, logs a click event, emits Accept or Close on events and
 * dismisses the dialog, while cancelling logs a close without emitting anything.
 */
package com.ixmevel.callevel.challenges;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.database.managers.ChallengesManager;
import com.ixmevel.callevel.dialog.BaseDialogFragment;
import com.ixmevel.callevel.dialog.SwitchTrackingModeDialogFragment;
import com.ixmevel.callevel.eventbus.FeaturedWorkoutEvent;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.FragmentChallengeStartScreenDialogBinding;
import com.google.common.base.Optional;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

/**
 * A DialogFragment used to show basic information about a Challenge to a user
 * if they haven't seen it before (first-time challenge load).
 */
public class RKChallengeStartScreenDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Used both as the fragment tag in showDialog and as the lookup key in isDialogVisible, so the
     * two stay in step.
     */
    private static final String TAG = RKChallengeStartScreenDialogFragment.class.getSimpleName();
    /**
     * Bundle keys that newInstance writes and onCreate reads; both sides must use the same
     * constants.
     */
    private static final String CHALLENGE_ID_KEY = "challenge_id";
    private static final String CHALLENGE_NAME_KEY = "challenge_name";
    private static final String CHALLENGE_NAME_LOCALIZED_KEY = "challenge_name_localized";
    private static final String TITLE_TEXT_KEY = "title_text";
    private static final String DESCRIPTION_TEXT_KEY = "description_text";
    private static final String ACCEPT_TEXT_KEY = "accept_text";
    private static final String WORKOUT_ID_KEY = "workout_id";
    private static final String BANNER_URL_KEY = "banner_url";
    private static final String INTERSTITIAL_ID = "interstitial-id";
    private static final String BUTTON_CLICKED = "button-clicked";

    private FragmentChallengeStartScreenDialogBinding binding;

    private String challengeId;
    private String challengeName;

    /**
     * Absent until onCreate finds the key. A present value can still be empty, so onCreateDialog
     * checks isEmpty as well.
     */
    private Optional<String> bannerUrl = Optional.absent();
    private Optional<String> titleText = Optional.absent();
    private Optional<String> descriptionText = Optional.absent();
    private Optional<String> acceptText = Optional.absent();
    private Optional<Long> workoutId = Optional.absent();

    /**
     * Gets one event per button click. Because it is a PublishSubject, a subscriber that attaches
     * after a click never sees it, so callers subscribe to events before the dialog is shown.
     */
    private final PublishSubject<RKChallengeStartScreenDialogFragmentEvent> publishSubject = PublishSubject.create();
    /**
     * Exposed only as an Observable, so outside code can subscribe but cannot emit.
     */
    public final Observable<RKChallengeStartScreenDialogFragmentEvent> events = publishSubject;

    /**
     * Returns a new map on each call. Its values are null when the arguments lacked the id or
     * name.
     */
    private Map<String, String> getDefaultUnstructuredAnalytics() {
        final Map<String, String> returnMe = new HashMap<>();
        returnMe.put("challenge-id", challengeId);
        returnMe.put("challenge-name", challengeName);
        return returnMe;
    }

    /**
     * Declining only logs the close click; ChallengesManager is not called.
     */
    private void ignoreChallenge() {
        logAnalytics(false);
    }

    /**
     * True only when a fragment with TAG exists, is of this class, and has a dialog that is
     * created and showing. A fragment whose dialog is null or already hidden gives false.
     */
    public static boolean isDialogVisible(final FragmentManager fm) {
        final Fragment frag = fm.findFragmentByTag(TAG);
        return frag instanceof RKChallengeStartScreenDialogFragment
                && ((RKChallengeStartScreenDialogFragment) frag).getDialog() != null
                && ((RKChallengeStartScreenDialogFragment) frag).getDialog().isShowing();
    }

    /**
     * Joins through ChallengesManager first and logs the accept click last, after any workout
     * setup.
     */
    private void joinChallenge() {
        ChallengesManager.getInstance(getContext()).joinChallengeWithId(challengeId, "app.start.interstitial.challenge");
        // Without a workout id, only the join and the analytics happen.
        if (workoutId.isPresent()) {
            // In stopwatch mode the workout id goes to SwitchTrackingModeDialogFragment, and the
            // preferences and event bus are left alone.
            if (preferenceManager.getTrackingMode() == TrackingMode.STOPWATCH_TRACKING_MODE) {
                SwitchTrackingModeDialogFragment.newInstance(workoutId.get()).show(getFragmentManager());
            } else {
                preferenceManager.setPromotionWorkoutId(workoutId.get());
                preferenceManager.setWorkoutId(workoutId.get());
                // Needs a non-null activity; the FeaturedWorkoutEvent is posted only after both
                // preference writes above.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run()  {
                        EventBus.getInstance().post(new FeaturedWorkoutEvent());
                    }
                });
            }
        }

        logAnalytics(true);
    }

    /**
     * Stores which button was pressed as an analytics attribute, then logs one click event. For
     * example, joined=true gives the name app.start.interstitial.challenge.join-click with clicked
     * thing join-button and intent join-challenge, while false gives close-click, close-button and
     * close-interstitial.
     */
    private void logAnalytics(final boolean joined) {
        final String buttonClickedText = joined ? "accept-button" : "close-button";
        putAnalyticsAttribute(BUTTON_CLICKED, buttonClickedText);

        final String clickEventTemplate = "%s.%s";
        final String eventName = joined ? "join-click" : "close-click";
        final String ctaId = joined ? "join-challenge" : "close-interstitial";
        final String clickThing = joined ? "join-button" : "close-button";

        final Map<EventProperty, String> eventPropertyMap = new HashMap<>();
        eventPropertyMap.put(EventProperty.LOGGABLE_ID, challengeId);
        eventPropertyMap.put(EventProperty.CLICKED_THING, clickThing);
        eventPropertyMap.put(EventProperty.CLICK_INTENT, ctaId);

        EventLoggerFactory.INSTANCE.getEventLogger()
            .logClickEvent(String.format(clickEventTemplate, "app.start.interstitial.challenge", eventName),
                "app.start.interstitial.challenge", getLoggableType(),
                Optional.fromNullable(getDefaultUnstructuredAnalytics()), Optional.fromNullable(eventPropertyMap));
    }

    /**
     * Returns a DialogFragment for the FirstTimeChallenge Data
     *
     * @param baseChallenge the data object holding the detail
     * @return an instance of RKChallengeStartScreenDialogFragment
     */
    public static RKChallengeStartScreenDialogFragment newInstance(final RKBaseChallenge baseChallenge) {
        // A null challenge gives empty arguments, so challengeId and challengeName stay null and
        // every Optional stays absent.
        final RKChallengeStartScreenDialogFragment fragment = new RKChallengeStartScreenDialogFragment();
        final Bundle args = new Bundle();

        if (baseChallenge != null) {
            args.putString(CHALLENGE_ID_KEY, baseChallenge.getChallengeId());
            args.putString(CHALLENGE_NAME_KEY, baseChallenge.getName());

            // Only non-null values are stored, so onCreate's containsKey checks tell which ones
            // were supplied.
            if (baseChallenge.getPhoneBannerViewUrl() != null) {
                args.putString(BANNER_URL_KEY, baseChallenge.getPhoneBannerViewUrl());
            }

            if (baseChallenge.getLocalizedData() != null) {
                if (baseChallenge.getLocalizedData().getName() != null) {
                    args.putString(CHALLENGE_NAME_LOCALIZED_KEY, baseChallenge.getLocalizedData().getName());
                }
                if (baseChallenge.getLocalizedData().getSsTitle() != null) {
                    args.putString(TITLE_TEXT_KEY, baseChallenge.getLocalizedData().getSsTitle());
                }
                if (baseChallenge.getLocalizedData().getSsDescription() != null) {
                    args.putString(DESCRIPTION_TEXT_KEY, baseChallenge.getLocalizedData().getSsDescription());
                }
                if (baseChallenge.getLocalizedData().getSsJoinText() != null) {
                    args.putString(ACCEPT_TEXT_KEY, baseChallenge.getLocalizedData().getSsJoinText());
                }
            }

            if (baseChallenge.getTrainingWorkout() != null) {
                // Stored as a primitive long under WORKOUT_ID_KEY and only when a training workout
                // exists, so the key's presence alone decides whether joining sets up a workout.
                args.putLong(WORKOUT_ID_KEY, baseChallenge.getTrainingWorkout().getId());
            }
        }

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds and shows the dialog.
     *
     * @param baseChallenge       The BaseChallenge to display the dialog for.
     * @param fragmentManager The FragmentManager to show the dialog in.
     */
    public static void showDialog(final RKBaseChallenge baseChallenge, final FragmentManager fragmentManager) {
        final RKChallengeStartScreenDialogFragment dialog = newInstance(baseChallenge);
        // Shown under TAG so that isDialogVisible can find it.
        dialog.show(fragmentManager, TAG);
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.CHALLENGE);
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.start.interstitial.challenge");
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling logs a close but, unlike the close button, emits nothing on events.
        ignoreChallenge();
    }

    @Override
    public void onClick(final View v) {
        // Each branch acts first and then emits, so subscribers see the event after the join or
        // close has been logged.
        if (v == binding.btnPrimary) {
            joinChallenge();
            publishSubject.onNext(RKChallengeStartScreenDialogFragmentEvent.Accept.INSTANCE);
        } else if (v == binding.btnClose) {
            ignoreChallenge();
            publishSubject.onNext(RKChallengeStartScreenDialogFragmentEvent.Close.INSTANCE);
        }

        // Dismiss does not trigger onCancel, so a close-button click is logged only once.
        getDialog().dismiss();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            if (getArguments().containsKey(CHALLENGE_ID_KEY)) {
                challengeId = getArguments().getString(CHALLENGE_ID_KEY);
            }

            if (getArguments().containsKey(CHALLENGE_NAME_KEY)) {
                challengeName = getArguments().getString(CHALLENGE_NAME_KEY);
            }

            if (getArguments().containsKey(BANNER_URL_KEY)) {
                bannerUrl = Optional.fromNullable(getArguments().getString(BANNER_URL_KEY));
            }

            if (getArguments().containsKey(TITLE_TEXT_KEY)) {
                titleText = Optional.fromNullable(getArguments().getString(TITLE_TEXT_KEY));
            }

            if (getArguments().containsKey(DESCRIPTION_TEXT_KEY)) {
                descriptionText = Optional.fromNullable(getArguments().getString(DESCRIPTION_TEXT_KEY));
            }

            // Runs after the description read above. When that description is absent or empty and
            // a localized name exists, the featured_workout_join_the_challenge string is formatted
            // with the name and used instead.
            if ((!descriptionText.isPresent() || descriptionText.get().isEmpty())
                && getArguments().containsKey(CHALLENGE_NAME_LOCALIZED_KEY)) {
                descriptionText = Optional.fromNullable(String.format(getContext().getString(R.string.featured_workout_join_the_challenge),
                    getArguments().getString(CHALLENGE_NAME_LOCALIZED_KEY)));
            }

            if (getArguments().containsKey(ACCEPT_TEXT_KEY)) {
                acceptText = Optional.fromNullable(getArguments().getString(ACCEPT_TEXT_KEY));
            }

            if (getArguments().containsKey(WORKOUT_ID_KEY)) {
                // getLong returns a primitive, so fromNullable always yields a present value here.
                workoutId = Optional.fromNullable(getArguments().getLong(WORKOUT_ID_KEY));
            }
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        // Sets the binding that onClick later compares views against, so clicks are handled only
        // after this method has run.
        binding = FragmentChallengeStartScreenDialogBinding.inflate(getLayoutInflater());

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());

        // With a transparent window background and a window that matches the parent, only the
        // inflated layout shows, and it fills the screen.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        binding.btnPrimary.setOnClickListener(this);
        binding.btnClose.setOnClickListener(this);

        // display the banner image if one is available
        if (bannerUrl.isPresent() && !bannerUrl.get().isEmpty()) {
            // The loading_banner placeholder shows until the image arrives; with no URL, the
            // layout's own header image stays.
            Glide.with(getActivity())
                .load(bannerUrl.get())
                .priority(Priority.HIGH)
                .placeholder(R.drawable.loading_banner)
                .into(binding.imageBackgroundHeader);
        }

        // An absent or empty text leaves the layout's default text in place.
        if (titleText.isPresent() && !titleText.get().isEmpty()) {
            binding.lblTitle.setText(titleText.get());
        }

        if (descriptionText.isPresent() && !descriptionText.get().isEmpty()) {
            binding.lblMessage.setText(descriptionText.get());
        }

        if (acceptText.isPresent() && !acceptText.get().isEmpty()) {
            binding.btnPrimary.setText(acceptText.get());
        }

        // provide challengeId as a loggable category
        putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_ID, challengeId);

        final Map<String, String> unstructuredAnalytics = new HashMap<>();
        // The button-clicked attribute starts as none here, and logAnalytics overwrites it with
        // the button actually pressed.
        putAnalyticsAttribute("challenge-id", challengeId);
        putAnalyticsAttribute("challenge-name", challengeName);
        putAnalyticsAttribute(INTERSTITIAL_ID, challengeId);
        putAnalyticsAttribute(BUTTON_CLICKED, "none");

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // make sure we mark this as seen
        ChallengesManager.getInstance(getContext()).markChallengeStartScreenInterstitialShown(challengeId);
        // Runs on every resume, so each time the dialog returns to the foreground the interstitial
        // is marked shown again and the id and default attributes are set again.
        putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_ID, challengeId);
        setDefaultAttributesWithMap(getDefaultUnstructuredAnalytics());
    }
}
