/*
 * Shows the opt-in screen for the Sunday Runday A/B test and records the user's choice. onCreate
 * marks the screen as seen, renders the HTML copy, reports a view checkpoint and routes both
 * buttons to onClick. Accepting tracks a conversion, tags an "IN" event, sets the in-test flag,
 * then builds and saves a one-interval steady workout and stores its id in preferences. Declining
 * reports an opt-out checkpoint and tags an "OUT" event. Both paths end by finishing the activity.
 */
package com.ixmevel.callevel;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixmevel.callevel.ui.base.BaseActivity;
import com.ixmevel.callevel.coaching.Interval;
import com.ixmevel.callevel.coaching.IntervalCreationException;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.localytics.LocalyticsClient;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.core.measurement.Time;
import com.ixmevel.callevel.trips.training.model.Workout;

import java.util.HashMap;

public class SundayRundayActivity extends BaseActivity implements View.OnClickListener {

    public Button accept, deny; 
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sunday_runday_dialog);
        
        // The flag is written as soon as the screen is created, before any button is pressed, so
        // leaving without choosing still counts as having seen it.
        RKPreferenceManager.getInstance(this).setHasSeenSundayRundayDialog(true);
        
        accept = (Button) findViewById(R.id.acceptSundayRunday);
        deny = (Button) findViewById(R.id.denySundayRunday);
        
        TextView copyText = (TextView) findViewById(R.id.sundayRundayText);
        copyText.setText(Html.fromHtml(getString(R.string.sr_dialog_text)));
        
        ABTestManager.reportCheckpoint(this, ABTestManager.ABTest.SUNDAY_RUNDAY, "Viewed interstitial", null);
        
        accept.setOnClickListener(this);
        deny.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with the two fields set in onCreate; a click from any
        // other view skips both branches and only finishes.
        if (v == accept) {
        	ABTestManager.trackConversion(this, ABTestManager.ABTest.SUNDAY_RUNDAY);
        	
        	String sundayRundayEventName = "Sunday Runday Action";
            HashMap<String, String> srTestAttrs = new HashMap<String, String>();
            srTestAttrs.put("Action", "IN");
            LocalyticsClient.getInstance(this).tagEvent(sundayRundayEventName, srTestAttrs);
            
            preferenceManager.setIsInSundayRunday(true);
            
            try {
                // If Interval.create throws, the rest of this block is skipped, so the name, save
                // and preference updates happen only when the interval was built.
                Workout workout = DatabaseManager.openDatabase(this).createNewWorkout(true);
                // The duration goes in as 1800 seconds and is read back in seconds, so the
                // interval is 1800 s, i.e. 30 minutes at a steady pace.
                Time time = new Time(1800L, Time.TimeUnits.SECONDS);
                Interval interval = Interval.create(time.getTimeMagnitude(Time.TimeUnits.SECONDS), Time.TimeUnits.SECONDS, Interval.Pace.STEADY);
                // The stored workout holds the current interval type: it takes this interval in
                // the serialized form that both interval generations share.
                workout.addSerializedIntervals(interval.serialize());
                workout.setName("Sunday Runday");
                // With default warmup and cooldown both off, the saved workout is just the single
                // interval.
                workout.setDefaultWarmupEnabled(false);
                workout.setDefaultCoolDownEnabled(false);
                DatabaseManager.openDatabase(this).saveWorkout(workout);
                // Besides making the new workout the current one, this resets the scheduled class
                // id to -1 and the target pace to null; the id is also kept separately as the
                // Sunday Runday workout.
                preferenceManager.setScheduledClassId(-1L);
                preferenceManager.setWorkoutId(workout.getId());
                preferenceManager.setTargetPace(null);
                preferenceManager.setSundayRundayWorkoutId(workout.getId());
            }catch (IntervalCreationException e) {
                e.printStackTrace();
            }
            
        } else if (v == deny) {
            ABTestManager.reportCheckpoint(this, ABTestManager.ABTest.SUNDAY_RUNDAY, "Opt out", null);
            
            String sundayRundayEventName = "Sunday Runday Action";
            HashMap<String, String> srTestAttrs = new HashMap<String, String>();
            srTestAttrs.put("Action", "OUT");
            LocalyticsClient.getInstance(this).tagEvent(sundayRundayEventName, srTestAttrs);
            
            preferenceManager.setIsInSundayRunday(false);
        }
        // Runs after accept, deny and a failed interval alike, so the screen always closes on a
        // click.
        finish();
    }
}
