/*
 * Reads the TripSummary from the launching intent in onCreate, so subclasses may use tripSummary
 * once super.onCreate has returned.
 */
package com.ixmevel.callevel.pro.notifs.tripsummary;

import android.app.Activity;
import android.os.Bundle;

import com.ixmevel.callevel.pro.beans.TripSummary;

public abstract class TripSummaryBaseActivity extends Activity {

    public static final String EXTRA_TRIP_SUMMARY = "tripSummary";

    protected TripSummary tripSummary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launchers must supply this extra; the subclasses read tripSummary without a null check.
        tripSummary = (TripSummary) getIntent().getParcelableExtra(EXTRA_TRIP_SUMMARY);
    }
}
