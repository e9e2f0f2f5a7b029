package com.ixmevel.callevel.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ixmevel.callevel.core.eventBus.EventBus;
import com.ixmevel.callevel.core.type.TrackingMode;
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties;
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties;
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.preference.PreferencesModule;
import com.ixmevel.callevel.preference.tracking.CurrentTrackingSettings;
import com.ixmevel.callevel.eventbus.FeaturedWorkoutEvent;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.ui.R;
import com.ixmevel.callevel.ui.RKAlertDialogBuilder;
import com.ixmevel.callevel.ui.modals.BaseDialogFragment;

public class SwitchTrackingModeDialogFragment extends BaseDialogFragment {

    // Use this instance of the interface to deliver action events
    public interface OnCloseCallback {
        /**
         * called when the dialog closes
         * @param switchedToOutdoor whether the user switched to outdoor mode
         */
        void switchTrackingModeDialogClosed(boolean switchedToOutdoor);
    }

    /**
     * The analytics strings are logged as the button property of the press event. Renaming one
     * changes the recorded values.
     */
    enum ButtonType {
        CANCEL("Cancel"),
        DID_SWITCH("Switch to Outdoor Mode"),
        ;

        final String analytics;
        ButtonType(String analyticsName) {
            this.analytics = analyticsName;
        }
    }

    private static final String PROMOTIONAL_WORKOUT_ID = "promotional_workout_id";
    /**
     * -1 means no promotional workout. The field is read from the arguments only in
     * onCreateDialog.
     */
    private long promotionalWorkoutId = -1;

    /**
     * Kept in a field rather than in the arguments. If the system recreates the fragment through
     * the no-arg constructor, the callback is null.
     */
    public OnCloseCallback closeCallback = null;

    public SwitchTrackingModeDialogFragment() {
        closeCallback = null;
    }

    /**
     * Creates a new {@code SwitchTrackingModeDialogFragment} instance with the given promotional workout
     * ID to record if the user opts to change the activity to Outdoor.
     *
     * @param promotionalWorkoutId the promotional workout ID the user turned on
     * @return a new {@code SwitchTrackingModeDialogFragment} with the given promotional workout ID
     */
    public static SwitchTrackingModeDialogFragment newInstance(Long promotionalWorkoutId) {
        // With no callback, accepting applies the promotional workout here instead of reporting
        // back.
        return createInstance(promotionalWorkoutId, null);
    }

    /**
     * Creates a new {@code SwitchTrackingModeDialogFragment} instance with the given promotional workout
     * ID to record if the user opts to change the activity to Outdoor and a dialog close callback
     * to receive the result.
     *
     * @param promotionalWorkoutId the promotional workout ID the user turned on
     * @param callbackHandler the callback handler to when the user makes a choice
     * @return a new {@code SwitchTrackingModeDialogFragment} with the given promotional workout ID
     */
    public static SwitchTrackingModeDialogFragment newInstance(Long promotionalWorkoutId,
            OnCloseCallback callbackHandler) {
        return createInstance(promotionalWorkoutId, callbackHandler);
    }

    private static SwitchTrackingModeDialogFragment createInstance(Long promotionalWorkoutId,
            OnCloseCallback callbackHandler) {
        SwitchTrackingModeDialogFragment fragment = new SwitchTrackingModeDialogFragment();
        fragment.closeCallback = callbackHandler;

        // A null or -1 id leaves the arguments unset, and the field keeps its default of -1.
        if(promotionalWorkoutId != null && promotionalWorkoutId != -1){
            Bundle bundle = new Bundle();
            bundle.putLong(PROMOTIONAL_WORKOUT_ID, promotionalWorkoutId);
            fragment.setArguments(bundle);
        }

        return fragment;
    }
    /**
     * A back press or outside tap counts as declining. The callback gets false and CANCEL is
     * logged.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (closeCallback != null) {
            closeCallback.switchTrackingModeDialogClosed(false);
        }

        logButtonPressEvent(ButtonType.CANCEL);
    }

    private void logButtonPressEvent(ButtonType buttonType) {
        EventNameAndProperties eventNameAndProperties =
                new ActionEventNameAndProperties.SwitchWorkoutToOutdoorModeModalButtonPressed(buttonType.analytics);
        EventLoggerFactory.getEventLogger().logEventExternal(eventNameAndProperties.getName(),
                                     eventNameAndProperties.getProperties());
    }

    private void logViewEvent() {
        EventNameAndProperties eventNameAndProperties =
                new ViewEventNameAndProperties.SwitchWorkoutToOutdoorModeModalViewed();
        EventLoggerFactory.getEventLogger().logEventExternal(eventNameAndProperties.getName(),
                                     eventNameAndProperties.getProperties());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments exist only when a real promotional id was given.
        if(getArguments() != null) {
            promotionalWorkoutId = getArguments().getLong(PROMOTIONAL_WORKOUT_ID, -1);
        }

        // Logged every time the dialog is built, including when the fragment is recreated.
        logViewEvent();

        return new RKAlertDialogBuilder(getActivity())
                           .setTitle(R.string.switch_tracking_mode_dialog_title)
                           .setMessage(R.string.switch_tracking_mode_dialog_message)
                           .setCancelable(true)
                           .setIcon(R.drawable.manual_entry_icon)
                           .setNegativeButton(com.ixmevel.callevel.api.R.string.global_cancel, (di, i) -> {
                               logButtonPressEvent(ButtonType.CANCEL);
                               if (closeCallback != null) {
                                   closeCallback.switchTrackingModeDialogClosed(false);
                               }
                               di.dismiss();
                           })
                           .setPositiveButton(R.string.switch_tracking_mode_dialog_switch_to_gps_mode, (dialogInterface, i) -> {

                               // requireContext() throws if the fragment is no longer attached
                               // when the button is tapped.
                               CurrentTrackingSettings trackingSettings = PreferencesModule.currentTrackingSettings(requireContext());

                               logButtonPressEvent(ButtonType.DID_SWITCH);
                               // The tracking mode is switched first, then the activity type is
                               // checked against it.
                               trackingSettings.setTrackingMode(TrackingMode.OUTDOOR_TRACKING_MODE);

                               ActivityType activityType = ActivityType.activityTypeFromName(trackingSettings.getActivityType());
                               // Outdoor mode keeps only a distance-based activity. An unknown or
                               // non-distance type becomes RUN.
                               if(activityType == null || !activityType.getIsDistanceBased()) {
                                   trackingSettings.setActivityType(ActivityType.RUN.getName());
                               }

                               // With a callback, the caller handles the result and the
                               // promotional id is not applied. Only without one, and with a real
                               // id, is the workout set and the event posted.
                               if(closeCallback != null) {
                                   closeCallback.switchTrackingModeDialogClosed(true);
                               }else if(promotionalWorkoutId != -1) {
                                   // Both the tracking settings and the preference manager get the
                                   // id before the event is posted.
                                   trackingSettings.setCurrentWorkoutId(promotionalWorkoutId);
                                   preferenceManager.setPromotionWorkoutId(promotionalWorkoutId);

                                   // The event is posted on the UI thread, after both stores
                                   // already hold the workout id.
                                   getActivity().runOnUiThread(() -> {
                                        EventBus.getInstance().post(new FeaturedWorkoutEvent());
                                   });
                               }

                           })
                           .create();
    }
}
