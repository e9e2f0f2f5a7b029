/*
 * Shows a full-screen interstitial inviting the user to join a challenge, built from a Bundle that
 * newInstance fills from a Challenge and onCreate reads back into fields. onCreateDialog renders
 * those fields and seeds analytics attributes, and onResume reports the interstitial as shown
 * through ChallengeInterstitialProvider. A click on the primary button enrols the user and may
 * hand off a training workout, while the close button or a cancel logs a close. Button clicks also
 * emit Accept or Close on the shared PublishSubject before the dialog is dismissed.
 */
package com.ixmevel.callevel.modals.modal.challange;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.ixmevel.callevel.challenges.ChallengesFactory;
import com.ixmevel.callevel.challenges.data.model.Challenge;
import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.core.util.RxUtils;
import com.ixmevel.callevel.dialog.BaseDialogFragment;
import com.ixmevel.callevel.dialog.SwitchTrackingModeDialogFragment;
import com.ixmevel.callevel.eventbus.FeaturedWorkoutEvent;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.databinding.FragmentChallengeStartScreenDialogBinding;
import com.ixmevel.callevel.ui.modals.ModalDialog;
import com.ixmevel.callevel.ui.modals.ModalEvent;
import com.ixmevel.callevel.ui.modals.ModalType;
import com.google.common.base.Optional;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public class ChallengeStartScreenDialogFragment extends BaseDialogFragment implements View.OnClickListener, ModalDialog {
    public final static String TAG = ChallengeStartScreenDialogFragment.class.getSimpleName();
    /**
     * Static and shared by every instance, because the static newInstance logs the viewed event
     * before any fragment exists.
     */
    private static EventLogger eventLogger = EventLoggerFactory.INSTANCE.getEventLogger();

    private FragmentChallengeStartScreenDialogBinding binding;
    private final CompositeDisposable disposables = new CompositeDisposable();

    private ChallengeInterstitialProvider challengeInterstitialProvider;

    private String challengeId;
    private String challengeName;
    private Optional<String> bannerUrl = Optional.absent();
    private Optional<String> titleText = Optional.absent();
    private Optional<String> descriptionText = Optional.absent();
    private Optional<String> acceptText = Optional.absent();
    private Optional<Long> workoutId = Optional.absent();

    /**
     * A PublishSubject delivers only to observers subscribed when onNext runs, so a subscriber
     * added after a click never sees that click's event. Both events and getEvents hand out this
     * same subject.
     */
    private final PublishSubject<ModalEvent> publishSubject = PublishSubject.create();
    public final Observable<ModalEvent> events = publishSubject;

    /**
     * Does nothing when no fragment is registered under TAG or when the fragment found is of
     * another type.
     */
    public static void dismissDialog(FragmentManager fragmentManager) {
        Fragment frag = fragmentManager.findFragmentByTag(TAG);
        if (frag instanceof ChallengeStartScreenDialogFragment) {
            ((ChallengeStartScreenDialogFragment)frag).dismiss();
        }
    }

    /**
     * Builds a new map on each call, so callers can modify it. Values are null if the arguments
     * lacked the id or name keys.
     */
    private Map<String, String> getDefaultUnstructuredAnalytics() {
        Map<String, String> analyticsMap = new HashMap<>();
        analyticsMap.put("challenge-id", challengeId);
        analyticsMap.put("challenge-name", challengeName);
        return analyticsMap;
    }

    /**
     * Ignoring only records analytics; no request is made to the challenge service.
     */
    private void ignoreChallenge() {
        logAnalytics(false);
    }

    /**
     * The enrolment request runs on the io scheduler and reports errors only through the logging
     * observer. This method does not wait for it, so the workout handling and analytics below run
     * before the join finishes.
     */
    private void joinChallenge() {
        ChallengesFactory.challengeEnroller(requireContext())
                .fetchAndJoinChallenge(challengeId, "app.start.interstitial.challenge")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxUtils.LogErrorObserver(TAG, "Error joining challenge"));

        // With a workout attached, stopwatch mode is handed to SwitchTrackingModeDialogFragment
        // with the workout id instead of being changed here. In any other mode the id is stored
        // both as the promotion workout and as the current workout, and FeaturedWorkoutEvent is
        // then posted on the UI thread.
        if (workoutId.isPresent()) {
            if (preferenceManager.getTrackingMode() == TrackingMode.STOPWATCH_TRACKING_MODE) {
                SwitchTrackingModeDialogFragment switchTrackingModeDialogFragment = SwitchTrackingModeDialogFragment.newInstance(workoutId.get());
                switchTrackingModeDialogFragment.show(getFragmentManager());
            } else {
                preferenceManager.setPromotionWorkoutId(workoutId.get());
                preferenceManager.setWorkoutId(workoutId.get());

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getInstance().post(new FeaturedWorkoutEvent());
                    }
                });
            }
        }

        // Runs whether or not a workout was attached.
        logAnalytics(true);
    }

    /**
     * For joinedChallenge true the event name is "app.start.interstitial.challenge.join-click",
     * with clicked thing "join-button" and intent "join-challenge". For false it becomes
     * ".close-click", "close-button" and "close-interstitial". The "button-clicked" attribute
     * replaces the "none" set in onCreateDialog.
     */
    private void logAnalytics(boolean joinedChallenge) {
        putAnalyticsAttribute("button-clicked", joinedChallenge ? "accept-button" : "close-button");
        String clickedEvent = joinedChallenge ? "join-click" : "close-click";
        String clickedButton = joinedChallenge ? "join-button" : "close-button";
        String clickIntent = joinedChallenge ? "join-challenge" : "close-interstitial";
        Map<EventProperty, String> structuredAttributes = new HashMap<>();
        structuredAttributes.put(EventProperty.LOGGABLE_ID, challengeId);
        structuredAttributes.put(EventProperty.CLICKED_THING, clickedButton);
        structuredAttributes.put(EventProperty.CLICK_INTENT, clickIntent);

        eventLogger.logClickEvent(
            String.format("%s.%s", "app.start.interstitial.challenge", clickedEvent),
            "app.start.interstitial.challenge",
            getLoggableType(),
            Optional.fromNullable(getDefaultUnstructuredAnalytics()),
            Optional.fromNullable(structuredAttributes)
        );
    }

    /**
     * buttonType is "CTA" for the primary button and "Close" for the close button, as passed from
     * onClick.
     */
    private void logChallengeStartScreenInterstitialButtonPressed(String buttonType) {
        EventNameAndProperties actionEventNameAndProperties = new ActionEventNameAndProperties.ChallengeStartScreenInterstitialButtonPressed(buttonType, challengeName);
        eventLogger.logEventExternal(actionEventNameAndProperties.getName(), actionEventNameAndProperties.getProperties());
    }

    /**
     * Static so newInstance can call it, which means the viewed event is logged when the fragment
     * is built, not when the dialog appears.
     */
    private static void logChallengeStartScreenInterstitialViewed(String interstitialName) {
        EventNameAndProperties viewEventNameAndProperties = new ViewEventNameAndProperties.ChallengeStartScreenInterstitialViewed(interstitialName);
        eventLogger.logEventExternal(viewEventNameAndProperties.getName(), viewEventNameAndProperties.getProperties());
    }

    /**
     * Added to disposables so that onDestroyView's clear disposes it if it is still running.
     * Success and failure are only logged, and nothing retries.
     */
    private void markChallengeInterstitialShown(String challengeId) {
        disposables.add(challengeInterstitialProvider
                .markChallengeInterstitialShown(challengeId)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        () -> LogUtil.d(TAG, "Marked challenge interstitial shown"),
                        e -> LogUtil.e(TAG, "Error marking interstitial shown", e)
                ));
    }

    /**
     * A null challenge yields an empty Bundle and no viewed event, so onCreate leaves every field
     * at its default (null id and name, absent optionals). Optional fields are written only when
     * non-null, which lets onCreate use containsKey to tell them apart.
     */
    public static ChallengeStartScreenDialogFragment newInstance(Challenge challenge) {
        ChallengeStartScreenDialogFragment fragment = new ChallengeStartScreenDialogFragment();

        Bundle args = new Bundle();

        if (challenge != null) {
            args.putString("challenge_id", challenge.getChallengeId());
            args.putString("challenge_name", challenge.getName());
            if (challenge.getPhoneBannerViewUrl() != null) {
                args.putString("banner_url", challenge.getPhoneBannerViewUrl());
            }
            if (challenge.getLocalizedData() != null) {
                if (challenge.getLocalizedData().getName() != null) {
                    args.putString("challenge_name_localized", challenge.getLocalizedData().getName());
                }
                if (challenge.getLocalizedData().getSsTitle() != null) {
                    args.putString("title_text", challenge.getLocalizedData().getSsTitle());
                }
                if (challenge.getLocalizedData().getSsDescription() != null) {
                    args.putString("description_text", challenge.getLocalizedData().getSsDescription());
                }
                if (challenge.getLocalizedData().getSsJoinText() != null) {
                    args.putString("accept_text", challenge.getLocalizedData().getSsJoinText());
                }
            }
            if (challenge.getTrainingWorkout() != null) {
                // Stored as a primitive long, so onCreate must read it with getLong.
                args.putLong("workout_id", challenge.getTrainingWorkout().getId());
            }
            logChallengeStartScreenInterstitialViewed(challenge.getName());
        }

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Observable<ModalEvent> getEvents() {
        return publishSubject;
    }

    @Override
    public Optional<LoggableType> getLoggableType() {
        return Optional.of(LoggableType.CHALLENGE);
    }

    @Override
    public ModalType getType() {
        return ModalType.CHALLENGE_START_SCREEN;
    }

    @Override
    public Optional<String> getViewEventName() {
        return Optional.of("app.start.interstitial.challenge");
    }

    /**
     * A back press or outside tap logs the same close analytics as the close button, but emits no
     * ModalEvent and no external button event.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        ignoreChallenge();
    }

    /**
     * Order: external button event, then join or ignore (which logs the click analytics), then the
     * ModalEvent. Views other than the two buttons skip all three but still dismiss the dialog.
     */
    @Override
    public void onClick(View view) {
        if (view == binding.btnPrimary) {
            logChallengeStartScreenInterstitialButtonPressed("CTA");
            joinChallenge();
            publishSubject.onNext(ChallengeStartScreenDialogFragmentEvent.Accept.INSTANCE);
        } else if (view == binding.btnClose) {
            logChallengeStartScreenInterstitialButtonPressed("Close");
            ignoreChallenge();
            publishSubject.onNext(ChallengeStartScreenDialogFragmentEvent.Close.INSTANCE);
        }

        getDialog().dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new provider is created on each onCreate, including after the fragment is recreated.
        challengeInterstitialProvider = ChallengeInterstitialProviderImpl.newInstance(requireContext());

        if (getArguments() != null) {
            if (getArguments().containsKey("challenge_id")) {
                challengeId = getArguments().getString("challenge_id");
            }
            if (getArguments().containsKey("challenge_name")) {
                challengeName = getArguments().getString("challenge_name");
            }

            if (getArguments().containsKey("banner_url")) {
                bannerUrl = Optional.fromNullable(getArguments().getString("banner_url"));
            }
            if (getArguments().containsKey("title_text")) {
                titleText = Optional.fromNullable(getArguments().getString("title_text"));
            }
            if (getArguments().containsKey("description_text")) {
                descriptionText = Optional.fromNullable(getArguments().getString("description_text"));
            }
            // Falls back when the description is absent or empty and a localized name exists. The
            // name is substituted into the featured_workout_join_the_challenge format string. This
            // check relies on description_text being read first.
            if ((!descriptionText.isPresent() || descriptionText.get().isEmpty()) && getArguments().containsKey("challenge_name_localized")) {
                descriptionText = Optional.fromNullable(String.format(getContext().getString(R.string.featured_workout_join_the_challenge), getArguments().getString("challenge_name_localized")));
            }
            if (getArguments().containsKey("accept_text")) {
                acceptText = Optional.fromNullable(getArguments().getString("accept_text"));
            }
            if (getArguments().containsKey("workout_id")) {
                // getLong returns a primitive that is boxed here, so the Optional is always
                // present once the key exists.
                workoutId = Optional.fromNullable(getArguments().getLong("workout_id"));
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The content is built here rather than in onCreateView, so binding, and the button
        // comparisons in onClick, depend on this method having run. The transparent background and
        // MATCH_PARENT layout make the view fill the screen.
        Dialog dialog = new Dialog(getActivity());

        binding = FragmentChallengeStartScreenDialogBinding.inflate(getLayoutInflater());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        binding.btnPrimary.setOnClickListener(this);
        binding.btnClose.setOnClickListener(this);

        // Each value replaces the layout's default banner or text only when present and non-empty.
        if (bannerUrl.isPresent() && !bannerUrl.get().isEmpty()) {
            Glide.with(getActivity())
                    .load(bannerUrl.get())
                    .priority(Priority.HIGH)
                    .placeholder(R.drawable.image_loading)
                    .into(binding.imageBackgroundHeader);
        }
        if (titleText.isPresent() && !titleText.get().isEmpty()) {
            binding.lblTitle.setText(titleText.get());
        }
        if (descriptionText.isPresent() && !descriptionText.get().isEmpty()) {
            binding.lblMessage.setText(descriptionText.get());
        }
        if (acceptText.isPresent() && !acceptText.get().isEmpty()) {
            binding.btnPrimary.setText(acceptText.get());
        }

        putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_ID, challengeId);
        Map<EventProperty, String> structuredAttributes = new HashMap<>();
        // The challenge id doubles as the interstitial id, matching the id passed to
        // markChallengeInterstitialShown.
        putAnalyticsAttribute("challenge-id", challengeId);
        putAnalyticsAttribute("challenge-name", challengeName);
        putAnalyticsAttribute("interstitial-id", challengeId);
        putAnalyticsAttribute("button-clicked", "none");

        return dialog;
    }

    /**
     * clear disposes a mark-shown request that is still pending while keeping the
     * CompositeDisposable usable, so onResume can add new requests.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the same interstitial can be marked shown more than once during
        // one display.
        markChallengeInterstitialShown(challengeId);
        putInternalOnlyAnalyticsAttribute(EventProperty.LOGGABLE_ID, challengeId);
        setDefaultAttributesWithMap(getDefaultUnstructuredAnalytics());
    }
}
