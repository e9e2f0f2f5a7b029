/*
 * A dialog that offers to connect Google Fit and acts on the outcome of that attempt. onCreate
 * builds the fitness adapter, and the connect button then passes this fragment to it as the
 * responder and disables both buttons. The responder callbacks below handle the result. On
 * success, the callback stores the authorization flag, logs a dev event and closes. On failure, it
 * either starts the platform's resolution flow or logs the failure and closes. Declining only
 * dismisses.
 */
package com.ixmevel.callevel.dialog;

import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.TripsModule;
import com.ixmevel.callevel.trips.googleFit.GoogleFitConnectionHandler;
import com.ixmevel.callevel.trips.googleFit.GoogleFitnessAdapter;
import com.google.android.gms.common.ConnectionResult;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

public class GoogleFitOnboardingFragment extends BaseDialogFragment
        implements GoogleFitConnectionHandler.GoogleFitConnectionResponder {

    private Button connectFitnessButton;
    private Button declineButton;
    /**
     * Created in onCreate, before onCreateView sets up the click listener that uses it.
     */
    private GoogleFitnessAdapter fitnessAdapter;
    private static final String TAG = GoogleFitOnboardingFragment.class.getName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog title bar, and theme 0 keeps the default theme.
        setStyle(STYLE_NO_TITLE, 0);

        // Built with the application context, so the adapter does not hold a reference to the
        // activity.
        fitnessAdapter = new GoogleFitnessAdapter(getActivity().getApplicationContext(),
                TripsModule.INSTANCE.getTripsPersister(), TripsModule.INSTANCE.getWeightPersistor());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View output = inflater.inflate(R.layout.fragment_google_fit_onboarding, container, false);

        connectFitnessButton = (Button)output.findViewById(R.id.connectFitnessButton);
        connectFitnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fitnessAdapter.connect(GoogleFitOnboardingFragment.this);
                // Disabling both buttons blocks a second connect or a decline while the attempt is
                // pending. No code path here turns them back on, so the dialog waits for a
                // callback.
                connectFitnessButton.setEnabled(false);
                // declineButton is read when the click happens, after onCreateView has assigned it
                // below.
                declineButton.setEnabled(false);
            }
        });

        declineButton = (Button)output.findViewById(R.id.noThanksButton);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return output;
    }

    @Override
    public void fitConnected() {
        Log.d(TAG, "Google Fitness Connected");
        
        // Records that the user granted Fit access before the dialog closes.
        RKPreferenceManager.getInstance(getActivity().getApplicationContext()).setGoogleFitnessAuthorized(true);
        
        Map<String, String> logDetails = new HashMap<>();
        logDetails.put("result", "success");
        logDetails.put("source", TAG);
        // Uses the same event name and keys as the failure paths; only the result value differs.
        EventLoggerFactory.INSTANCE.getEventLogger().logDevEvent(
                "GoogleFitAuthResult", Optional.of(logDetails),
                Optional.absent());

        dismiss();
    }

    @Override
    public void fitSuspended() {

    }

    @Override
    public void fitDisconnected(ConnectionResult result) {
        Log.d(TAG, "Google Fitness Connection Failed");

        // Only a failure with a resolution can be retried through a platform UI; any other failure
        // is final.
        if (result.hasResolution()) {
            try {
                Log.d(TAG, "Google Fitness trying to resolve failed coneection");
                // 1001 is the request code the activity result will carry. The dialog stays open
                // with disabled buttons, and nothing in this class receives that result.
                result.startResolutionForResult(getActivity(), 1001);
            } catch (IntentSender.SendIntentException e) {
                Map<String, String> logDetails = new HashMap<>();
                logDetails.put("result", "failure");
                logDetails.put("source", TAG);
                EventLoggerFactory.INSTANCE.getEventLogger().logDevEvent(
                        "GoogleFitAuthResult", Optional.of(logDetails),
                        Optional.absent());
                Log.d(TAG, "Google Fitness Error sending intent to resolve Fitness error");
                dismiss();
            }
        } else {
            Map<String, String> logDetails = new HashMap<>();
            logDetails.put("result", "failure");
            logDetails.put("source", TAG);
            EventLoggerFactory.INSTANCE.getEventLogger().logDevEvent(
                    "GoogleFitAuthResult", Optional.of(logDetails),
                    Optional.absent());
            // The error code goes only to the debug log, not to the event details.
            Log.d(TAG, "Google Fitness can't resolve connection error: " + result.getErrorCode());
            dismiss();
        }
    }
}
