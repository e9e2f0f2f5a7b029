/*
 * Shows a single Wear button that pauses, resumes or stops the current trip. The button's action
 * is chosen through newInstance's arguments. onResume matches the button to TrackingStateManager
 * and, for pause or resume buttons, registers a local receiver so tracking-state broadcasts can
 * switch it between PAUSE and RESUME; onPause removes that receiver. A click acts through the
 * injected tracking service if there is one, and otherwise messages the host through
 * WearHostManager and updates TrackingStateManager. It then redraws the button and logs a
 * CoreLogEvent. On save, the current action is written back into the arguments so a recreated
 * fragment starts from it.
 */
package com.ixmevel.callevel.pro.trip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.wearable.activity.ConfirmationActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmevel.callevel.core.CoreLogEvent;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.pro.intent.RKWearIntentFilter;
import com.ixmevel.callevel.pro.services.CalleVelTrackingService;
import com.ixmevel.callevel.pro.services.TrackingStateManager;
import com.ixmevel.callevel.pro.services.WearHostManager;
import com.ixmevel.callevel.wear.WearMessageAction;
import com.google.android.gms.common.api.GoogleApiClient;

public class TripActionFragment extends BaseTripFragment implements View.OnClickListener {
    /**
     * Key of the string extra in the tracking-state broadcast; its value is compared with
     * WearMessageAction names.
     */
    public static final String EXTRA_NEW_STATE = "newState";
    /**
     * Arguments key holding the ActionType name; onCreate reads it and updateArguments rewrites
     * it.
     */
    private static final String ACTION_TYPE_BUNDLE_KEY = "actionType";
    private ImageView actionImageView;
    private TextView actionTextView;

    /**
     * PAUSE means the trip is running and the button offers to pause it; RESUME means the trip is
     * paused. STOP never changes to another type.
     */
    private ActionType currentActionType;
    /**
     * When null, clicks fall back to WearHostManager messages and local TrackingStateManager
     * updates.
     */
    private CalleVelTrackingService calleVelTrackingService;

    /**
     * Constants are stored in the arguments by name, so renaming one breaks valueOf when saved
     * arguments are restored.
     */
    public enum ActionType {
        PAUSE,
        RESUME,
        STOP
    }

    public void setCalleVelTrackingService(CalleVelTrackingService calleVelTrackingService){
        this.calleVelTrackingService = calleVelTrackingService;
    }

    public static TripActionFragment newInstance(ActionType actionType) {
        TripActionFragment fragment = new TripActionFragment();
        Bundle args = new Bundle();
        args.putString(ACTION_TYPE_BUNDLE_KEY, actionType.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Copying the current type into the arguments lets a recreated fragment's onCreate read
        // the latest type rather than the one first given to newInstance.
        updateArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only newInstance supplies arguments; without them currentActionType stays null, which
        // updateViews cannot switch on.
        if (getArguments() != null) {
            currentActionType = ActionType.valueOf(getArguments().getString(ACTION_TYPE_BUNDLE_KEY));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_trip_action, container, false);
        actionImageView = (ImageView) rootView.findViewById(R.id.actionImageView);
        actionTextView = (TextView) rootView.findViewById(R.id.actionTextView);
        actionImageView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: a fragment created as PAUSE while tracking is paused becomes RESUME. A fragment
        // created as RESUME while tracking runs becomes PAUSE. STOP keeps its type.
        if (TrackingStateManager.getInstance().isPaused() && currentActionType != ActionType.STOP) {
            currentActionType = ActionType.RESUME;
        } else if (currentActionType == ActionType.RESUME) {
            currentActionType = ActionType.PAUSE;
        } // otherwise default to pause and it will be changed when we get the updated state via intent

        updateViews();
        // A STOP button stays STOP, so this condition and the one in onPause always agree and each
        // registration is paired with an unregistration.
        if (currentActionType != ActionType.STOP) {
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(stateUpdatedBroadcastReceiver,
                    new RKWearIntentFilter("callevel.wear.intent.action.trackingStateUpdated"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (currentActionType != ActionType.STOP) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(stateUpdatedBroadcastReceiver);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == actionImageView) {
            GoogleApiClient googleApiClient = fragmentListener.getGoogleApiClient();

            // With no client nothing happens at all: the state is unchanged, the button is not
            // redrawn and no event is logged.
            if (googleApiClient != null) {
                String buttonName = "";

                if (currentActionType == ActionType.PAUSE) {
                    // The service handles the pause itself; otherwise the host is messaged and the
                    // pause is also recorded locally.
                    if(calleVelTrackingService!=null){
                        calleVelTrackingService.pauseTrip();
                    }else{
                        WearHostManager.getInstance().sendTripPause(googleApiClient);
                        TrackingStateManager.getInstance().pause();
                    }
                    currentActionType = ActionType.RESUME;
                    buttonName = "Wear Pause";
                } else if (currentActionType == ActionType.RESUME) {
                    if(calleVelTrackingService!=null){
                        calleVelTrackingService.resumeTrip();
                    }else{
                        WearHostManager.getInstance().sendTripResume(googleApiClient);
                        TrackingStateManager.getInstance().resume();
                    }
                    currentActionType = ActionType.PAUSE;
                    buttonName = "Wear Resume";
                } else {
                    // When untethered, tracking runs on the watch, so its service is stopped
                    // directly; otherwise the host is asked to stop.
                    if (TrackingStateManager.getInstance().isUntethered()) {
                        CalleVelTrackingService.stopTrackingService(getActivity());
                    } else {
                        WearHostManager.getInstance().sendTripStop(googleApiClient);
                    }

                    // The confirmation overlay is only shown on API level 21 and above
                    if(Build.VERSION.SDK_INT >= 21) {
                        //show the confirmation overlay
                        Intent startConfirmationIntent;

                        startConfirmationIntent = new Intent(this.getActivity(), ConfirmationActivity.class);
                        startConfirmationIntent.putExtra("animation_type", 1);

                        startActivity(startConfirmationIntent);
                        // Passing 0, 0 disables the transition animation.
                        this.getActivity().overridePendingTransition(0, 0);
                    }

                    // Tells the host that the trip has ended; the button stays STOP.
                    fragmentListener.activityStopped();
                    buttonName = "Wear Stop";
                }

                updateViews();
                CoreLogEvent coreLogEvent = new CoreLogEvent(buttonName);
                coreLogEvent.addAttribute("Source", "Action");
                // Every branch reaches this line, so each click is logged with its button name and
                // Source=Action.
                WearHostManager.getInstance().logEvent(fragmentListener.getGoogleApiClient(), coreLogEvent);
            }
        }
    }

    @Override
    public void ambientModeChanged(boolean enabled) {
        // nothing to change for this screen in ambient mode
    }

    /**
     * Covers every ActionType. It needs the views from onCreateView, so it is called only from
     * onResume, clicks and the receiver.
     */
    private void updateViews() {
        switch (currentActionType) {
            case PAUSE:
                actionImageView.setImageResource(R.drawable.pause_button_selector);
                actionTextView.setText(R.string.tracking_pause);
                break;
            case RESUME:
                actionImageView.setImageResource(R.drawable.resume_button_selector);
                actionTextView.setText(R.string.tracking_resume);
                break;
            case STOP:
                actionImageView.setImageResource(R.drawable.stop_button_selector);
                actionTextView.setText(R.string.tracking_stop);
                break;
        }
    }

    private void updateArguments() {
        if (getArguments() != null)
            getArguments().putString(ACTION_TYPE_BUNDLE_KEY, currentActionType.name());
    }

    private BroadcastReceiver stateUpdatedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A RESUME_TRIP broadcast means the trip is running, so the button shows PAUSE;
            // PAUSE_TRIP shows RESUME. Any other state leaves the type as it is but still redraws
            // the button.
            String newState = intent.getStringExtra(EXTRA_NEW_STATE);
            if (newState.equals(WearMessageAction.RESUME_TRIP.name())) {
                currentActionType = ActionType.PAUSE;
            } else if (newState.equals(WearMessageAction.PAUSE_TRIP.name())) {
                currentActionType = ActionType.RESUME;
            }
            updateViews();
        }
    };
}
