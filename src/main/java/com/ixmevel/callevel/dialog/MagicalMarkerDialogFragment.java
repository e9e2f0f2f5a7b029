/*
 * Shows a dialog with one rotating fact string and logs its views and clicks to both Localytics
 * and the EventLogger under the MAGICAL_MARKERS experiment. onCreateDialog reads a stored expiry
 * time: with none stored it starts at version 0, and once that time has passed it moves to the
 * next version, wrapping after 6. The text shown is the fact-array entry at the stored version,
 * and onStart reports that same version. The preference manager is assigned in onCreateDialog and
 * read again in onStart, so onStart depends on the dialog having been created first.
 */
package com.ixmevel.callevel.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixmevel.callevel.ABTestManager;
import com.ixmevel.callevel.R;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.localytics.LocalyticsClient;
import com.ixmevel.callevel.preference.RKPreferenceManager;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;

public class MagicalMarkerDialogFragment extends BaseDialogFragment {
        
    private RKPreferenceManager preferenceManager;
    
    private TextView insightTextView;
    private Button okayButton;
    
    public MagicalMarkerDialogFragment(){
    }

    public static MagicalMarkerDialogFragment newInstance() {
        return new MagicalMarkerDialogFragment();
    }

    /**
     * Static, so callers can log a click without an instance; it tags an event with an empty
     * attribute map and logs a CLICK carrying the experiment name.
     */
    @SuppressWarnings("unchecked")
    public static void logClick(Context context){
        HashMap<String, String> attributes = new HashMap<String, String>();
        LocalyticsClient.getInstance(context).tagEvent("Magical Marker Moment Clicked", attributes);

        //log the click in the EventLogger
        EnumMap<EventProperty, String> props = new EnumMap<EventProperty, String>(EventProperty.class);
        props.put(EventProperty.PAGE, "Magical Marker Moment Clicked");
        props.put(EventProperty.EXPERIMENT_NAME, ABTestManager.ABTest.MAGICAL_MARKERS.getTestName());
        EventLogger.getInstance(context).logEvent(EventType.CLICK, props);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog built below becomes its container.
        View dialogView = inflater.inflate(R.layout.magical_marker_layout, null);
        dialogView.setFocusableInTouchMode(true);
        
        okayButton = (Button) dialogView.findViewById(R.id.magical_marker_okay);
        okayButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        preferenceManager = RKPreferenceManager.getInstance(getActivity());
        Date expireTime = preferenceManager.getMagicMarkerExpireTime();
        // First run: no expiry stored, so the version starts at 0 and an expiry is written.
        if (expireTime == null){
            setNewVersion(0);
        }
        else if(expireTime.before(new Date())){
            int oldVersion = preferenceManager.getMagicMarkerLastVersion();
            // Example: stored version 5 has expired, so setNewVersion(6) stores 6 % 6 = 0 and the
            // sequence wraps.
            setNewVersion(oldVersion + 1);
        }
        
        insightTextView = (TextView) dialogView.findViewById(R.id.magical_marker_insight_text);
        insightTextView.setText(getTextForCurrentMagicMarkerVersion());
        
        return new AlertDialog.Builder(getActivity()).setView(dialogView).create();
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void onStart() {
        super.onStart();
        // The version read here is the one written in onCreateDialog, for example "version=3".
        String copyVersion = String.format("version=%d", preferenceManager.getMagicMarkerLastVersion());
        HashMap<String, String> attributes = new HashMap<String, String>();

        attributes.put("Copy Version", copyVersion);
        LocalyticsClient.getInstance(getActivity()).tagEvent("Magical Marker Moment Viewed", attributes);

        //log the view in the EventLogger
        EnumMap<EventProperty, String> props = new EnumMap<EventProperty, String>(EventProperty.class);
        props.put(EventProperty.PAGE, "Magical Marker Moment Viewed");
        props.put(EventProperty.UNSTRUCTURED_PROPERTIES, copyVersion);
        props.put(EventProperty.EXPERIMENT_NAME, ABTestManager.ABTest.MAGICAL_MARKERS.getTestName());
        EventLogger.getInstance(getActivity()).logEvent(EventType.VIEW, props);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The width is taken from the insight_background drawable's intrinsic width so the dialog
        // matches that artwork; the height wraps its content.
        getDialog().getWindow().setLayout(getResources().getDrawable(R.drawable.insight_background).getIntrinsicWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    
    private void setNewVersion(int newVersion){
    	int VERSION_MAX = 6;
        // The modulo keeps the stored version in 0..5, and every new version gets an expiry one
        // minute after the current time.
        int version = newVersion % VERSION_MAX;
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.MINUTE, 1);
        Date expireTime = cal.getTime();
        preferenceManager.setMagicMarkerLastVersion(version);
        preferenceManager.setMagicMarkerExpireTime(expireTime);
    }
    
    private String getTextForCurrentMagicMarkerVersion(){
        int currentVersion = preferenceManager.getMagicMarkerLastVersion();
        String[] facts = getActivity().getResources().getStringArray(R.array.magical_marker_facts);
        // The index comes straight from the stored version, which setNewVersion keeps in 0..5, so
        // the fact array needs at least six entries.
        return facts[currentVersion];
    }

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the dialog open.
        if (resultCode == Activity.RESULT_OK) {
            getDialog().dismiss();
        }
    }
}
