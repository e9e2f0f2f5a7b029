/*
 * Shared base for screens that show one trip. It inflates a layout chosen by the subclass, reads
 * the unit and speed-or-pace preferences, wires the map overlay, chart and splits views, and fills
 * the summary text from the loaded Trip. Subclasses load a trip with loadTripByID and push it into
 * the views with loadLayoutsWithCurrentTrip; updateUI refreshes the summary on every resume. The
 * chart, map and splits sections switch through paired 500 ms slide animations. Only the outgoing
 * animation reports back here, and onAnimationEnd hides that section once it has slid away.
 */
package com.ixmevel.callevel;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevel.callevel.base.BaseMapActivity;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.pro.R;
import com.google.android.maps.MapView;

public abstract class BaseTripActivity extends BaseMapActivity implements Animation.AnimationListener {
	public static final String TRIP_ID_INTENT_KEY = "tripID";
	protected static final String COMPLETED_TRIP_OBJECT_INTENT_KEY = "completedTripObject";
	public static final int INVALID_TRIP_ID = -1;


	protected Trip currentTrip;
	private static final String TAG = "BaseTripActivity";
	/**
	 * Read once in onCreate; true shows kilometres and false shows miles, and it also picks the
	 * label strings and the conversion factor.
	 */
	protected boolean metric;
	/**
	 * True only when the primary display preference is Speed; otherwise pace is shown.
	 */
	protected boolean showSpeed;
	protected TextView timeTextView;
	protected TextView distanceTextView;
	protected TextView distanceUnitTextView;
	protected TextView avgTextView;
	protected TextView caloriesTextView;
	protected TextView currentTextView;
	protected TextView currentUnitsTextView;
	protected TextView currentDescTextView;
	protected SharedPreferences sharedPreferences;

	protected ChartLayout chartLayout;
	protected RouteOverlay routeOverlay;
	protected HorizontalScrollView chartScrollView;
	protected RelativeLayout chartSectionLayout;
	protected RelativeLayout mapSectionLayout;
	protected RelativeLayout splitsSectionLayout;
	protected SplitsLayout splitsLayout;
	protected MapView googleMapView;

	/**
	 * The section a transition is heading to; it is set when the slide starts, not when it ends.
	 */
	protected CurrentLayoutEnum currentLayoutEnum = CurrentLayoutEnum.CHART;
	/**
	 * These are rebuilt on each button click, and onAnimationEnd matches by identity against these
	 * fields, so only the newest instance of each is recognised.
	 */
	protected Animation animateToMap;
	protected Animation animateToSplits;
	protected Animation animateToChart;
	protected Animation animateFromSplits;

	protected enum CurrentLayoutEnum {
		/**
		 * The int codes run from 0 to 2, and fromValue maps them back.
		 */
		CHART(0), MAP(1), SPLITS(2);

		private int value;

		private CurrentLayoutEnum(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}

		/**
		 * Linear scan over the three constants; a code outside 0 to 2 returns null, so callers
		 * must handle that.
		 */
		public static CurrentLayoutEnum fromValue(int value) {
			CurrentLayoutEnum type = null;
			for (CurrentLayoutEnum t : CurrentLayoutEnum.values()) {
				if (t.value == value)
					type = t;
			}
			return type;
		}
	}
	/**
	 * The layout the subclass supplies must contain every view id looked up in onCreate, because
	 * the casts and later calls use those views without null checks.
	 */
	protected abstract int getLayoutResId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(getLayoutResId());

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// Preferences are read before any label or splits setup below, because that setup depends
		// on metric and showSpeed.
		metric = sharedPreferences.getBoolean("units_preference", false);
		// Any stored string other than Speed, compared ignoring case, selects pace display; this
		// includes the default Pace.
		showSpeed = sharedPreferences.getString("primary_display_preference", "Pace").equalsIgnoreCase("Speed");

		chartSectionLayout = (RelativeLayout) findViewById(R.id.chartSectionLayout);
		mapSectionLayout = (RelativeLayout) findViewById(R.id.mapSectionLayout);
		splitsSectionLayout = (RelativeLayout) findViewById(R.id.splitsSectionLayout);
		chartLayout = (ChartLayout) findViewById(R.id.chartLayout);
		splitsLayout = (SplitsLayout) findViewById(R.id.splitsLayout);
		googleMapView = (MapView) findViewById(R.id.googleMapView);

		chartScrollView = (HorizontalScrollView) findViewById(R.id.chartScrollView);

		timeTextView = (TextView) findViewById(R.id.timeTextView);
		distanceTextView = (TextView) findViewById(R.id.distanceTextView);
		distanceUnitTextView = (TextView) findViewById(R.id.distanceUnitTextView);
		avgTextView = (TextView) findViewById(R.id.avgTextView);
		caloriesTextView = (TextView) findViewById(R.id.calTextView);
		currentTextView = (TextView) findViewById(R.id.currentTextView);
		currentDescTextView = (TextView) findViewById(R.id.currentDescTextView);
		currentUnitsTextView = (TextView) findViewById(R.id.currentUnitTextView);

		// The overlay is registered on the map now but has no trip until
		// loadLayoutsWithCurrentTrip hands it one.
		routeOverlay = new RouteOverlay();
		googleMapView.getOverlays().add(routeOverlay);
		googleMapView.setBuiltInZoomControls(true);
		googleMapView.displayZoomControls(true);
		googleMapView.getController().setZoom(19);

		splitsLayout.setInflater(getLayoutInflater());
		splitsLayout.setUseMetric(metric);
		splitsLayout.setDisplaySpeed(showSpeed);
		// Runs last because it writes into the text views found above and reads the preference
		// flags.
		updateUnitLabels();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The summary refreshes on every resume, but it does nothing until a trip has been loaded.
		updateUI();
	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Only the outgoing animations carry this listener, so each branch hides the section that
		// just slid off screen while the incoming section stays visible.
		if (animation == animateToMap || animation == animateToSplits) {
			chartSectionLayout.setVisibility(View.INVISIBLE);
		} else if (animation == animateToChart) {
			mapSectionLayout.setVisibility(View.INVISIBLE);
		} else if (animation == animateFromSplits) {
			splitsSectionLayout.setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Chooses the distance, average and current unit labels from the two preference flags;
	 * avgDescTextView is looked up on each call rather than stored.
	 */
	protected void updateUnitLabels() {
		TextView avgDescTextView = (TextView) findViewById(R.id.avgDescTextView);

		if (metric) {
			distanceUnitTextView.setText(R.string.global_tripDistanceMetric);

			if (showSpeed) {
				avgDescTextView.setText(R.string.global_tripAvgSpeedMetric);
				currentUnitsTextView.setText(R.string.global_tripCurrentSpeedMetric);
			} else {
				avgDescTextView.setText(R.string.global_tripAvgPaceMetric);
				currentUnitsTextView.setText(R.string.global_tripCurrentPaceMetric);
			}
		} else {
			distanceUnitTextView.setText(R.string.global_tripDistanceImperial);

			if (showSpeed) {
				avgDescTextView.setText(R.string.global_tripAvgSpeedImperial);
				currentUnitsTextView.setText(R.string.global_tripCurrentSpeedImperial);
			} else {
				avgDescTextView.setText(R.string.global_tripAvgPaceImperial);
				currentUnitsTextView.setText(R.string.global_tripCurrentPaceImperial);
			}
		}
	}

	/**
	 * Replaces currentTrip with the database record for this internal id; call
	 * loadLayoutsWithCurrentTrip and updateUI afterwards to show it.
	 */
	protected void loadTripByID(long tripID) {
		DatabaseManager databaseManager = DatabaseManager.openDatabase(this);
		currentTrip = databaseManager.getTripByInternalId(tripID);
	}

	/**
	 * Skips everything when no trip is loaded, which leaves the map, chart and splits untouched.
	 */
	protected void loadLayoutsWithCurrentTrip() {
		if (currentTrip != null) {

			routeOverlay.initWithTrip(currentTrip, googleMapView, getApplicationContext());
			chartLayout.setTrip(currentTrip);
			splitsLayout.setTrip(currentTrip);
		}
	}

	protected void updateUI() {
		if(currentTrip != null) {
			double conversionFactor;
			// Divisor from metres to kilometres or miles; 1609.344 is the number of metres in a
			// statute mile.
			if (metric) {
				conversionFactor = 1000;
			} else {
				conversionFactor = 1609.344;
			}

			timeTextView.setText(RKDisplayUtils.formatElapsedTime(currentTrip.getElapsedTimeInSeconds(), false));
			distanceTextView.setText(String.format("%.2f", currentTrip.getDistance() / conversionFactor));
			caloriesTextView.setText(String.format("%d", (int) currentTrip.getCalories()));

			// Speed in units per hour: for example, 5 m/s in metric gives 5 / 1000 * 3600 = 18
			// km/h.
			double avgSpeed = currentTrip.getAverageSpeed() / conversionFactor * 3600.0;
			// Multiplying by metres per unit turns a per-metre pace into a per-kilometre or
			// per-mile pace: 0.3 per metre in metric gives 300 per kilometre.
			double avgPace = currentTrip.getAveragePace() * conversionFactor;
			String paceSpeedString = "";
			if (showSpeed) {
				paceSpeedString = String.format("%.2f", avgSpeed);
			} else {
				paceSpeedString = RKDisplayUtils.formatElapsedTimeInMinutes(avgPace);
			}
			avgTextView.setText(paceSpeedString);
		}
	}

	/**
	 * Formats a live speed, given in metres per second, as either speed or pace in the current
	 * units.
	 */
	protected String getCurrentText(double speed) {

		double conversionFactor;
		if (metric) {
			conversionFactor = 1000;
		} else {
			conversionFactor = 1609.344;
		}

		double currentSpeed = speed / conversionFactor * 3600.0;
		double currentPace = 0.0;

		// Pace stays at zero below 0.01 units per hour, so a near-zero speed is never divided
		// into. For example, 2.5 m/s in metric is 9 km/h, which gives a pace of 3600 / 9 = 400 s.
		if (currentSpeed > 0.01) {
			currentPace = 1.0 / currentSpeed * 3600.0;
		}

		String currentValue = "";
		if (showSpeed) {
			currentValue = String.format("%.2f", currentSpeed);
		} else {
			currentValue = RKDisplayUtils.formatElapsedTimeInMinutes(currentPace);
		}

		return currentValue;
	}

	/**
	 * The chart slides right by its own width while the map slides in from the left over the same
	 * 500 ms. Both sections are made visible first so the incoming map can be seen during the
	 * slide.
	 */
	public void onMapButtonClick(View view) {
		Log.d(TAG, "transitionToMap");

		animateToMap = new TranslateAnimation(
				0,  
				chartSectionLayout.getWidth(), 
				0,  
				0);

		animateToMap.setDuration(500);
		animateToMap.setAnimationListener(this);

		chartSectionLayout.startAnimation(animateToMap);

		// The incoming animation has no listener, so its end triggers nothing.
		Animation animateToMap2 = new TranslateAnimation(
				-mapSectionLayout.getWidth(), 
				0,  
				0,  
				0);

		animateToMap2.setDuration(500);

		mapSectionLayout.setVisibility(View.VISIBLE);
		chartSectionLayout.setVisibility(View.VISIBLE);
		currentLayoutEnum = CurrentLayoutEnum.MAP;
		mapSectionLayout.startAnimation(animateToMap2);
	}

	/**
	 * Reverse of the map transition: the map slides left out of view and the chart comes in from
	 * the right, after which onAnimationEnd hides the map section.
	 */
	public void onChartButtonClick(View view) {
		Log.d(TAG, "transitionToChartFromMap");

		animateToChart = new TranslateAnimation(
				0,  
				-googleMapView.getWidth(), 
				0,  
				0);

		animateToChart.setDuration(500);
		animateToChart.setAnimationListener(this);

		mapSectionLayout.startAnimation(animateToChart);

		Animation animateToChart2 = new TranslateAnimation(
				chartSectionLayout.getWidth(), 
				0,  
				0,  
				0);

		animateToChart2.setDuration(500);

		mapSectionLayout.setVisibility(View.VISIBLE);
		chartSectionLayout.setVisibility(View.VISIBLE);
		currentLayoutEnum = CurrentLayoutEnum.CHART;
		chartSectionLayout.startAnimation(animateToChart2);
	}

	/**
	 * The chart slides left as the splits enter from the right; the chart section is hidden when
	 * animateToSplits ends.
	 */
	public void onSplitsButtonClick(View view) {
		Log.d(TAG, "transitionToSplits");

		animateToSplits = new TranslateAnimation(
				0,  
				-chartSectionLayout.getWidth(), 
				0,  
				0);

		animateToSplits.setDuration(500);
		animateToSplits.setAnimationListener(this);

		chartSectionLayout.startAnimation(animateToSplits);

		Animation animateToSplits2 = new TranslateAnimation(
				splitsSectionLayout.getWidth(), 
				0,  
				0,  
				0);

		animateToSplits2.setDuration(500);

		chartSectionLayout.setVisibility(View.VISIBLE);
		splitsSectionLayout.setVisibility(View.VISIBLE);
		currentLayoutEnum = CurrentLayoutEnum.SPLITS;
		splitsSectionLayout.startAnimation(animateToSplits2);
	}

	/**
	 * The splits slide right out of view as the chart returns from the left; the end of
	 * animateFromSplits hides the splits section.
	 */
	public void onChartBackButtonClick(View view) {
		Log.d(TAG, "transitionToChartFromSplits");

		animateFromSplits = new TranslateAnimation(
				0,  
				splitsSectionLayout.getWidth(), 
				0,  
				0);

		animateFromSplits.setDuration(500);
		animateFromSplits.setAnimationListener(this);

		splitsSectionLayout.startAnimation(animateFromSplits);

		Animation animateToChart2 = new TranslateAnimation(
				-chartSectionLayout.getWidth(), 
				0,  
				0,  
				0);

		animateToChart2.setDuration(500);

		chartSectionLayout.setVisibility(View.VISIBLE);
		splitsSectionLayout.setVisibility(View.VISIBLE);
		currentLayoutEnum = CurrentLayoutEnum.CHART;

		chartSectionLayout.startAnimation(animateToChart2);
	}

	/**
	 * findViewById returns null for an id that is absent from the current layout, and the overload
	 * below ignores null, so layouts that lack a view can still share this code.
	 */
	protected void safeSetVisibility (int resourceId, int vis) {
		safeSetVisibility(findViewById(resourceId), vis);
	}
	
	protected void safeSetVisibility (View view, int vis) {
		if (view != null) { 
			view.setVisibility(vis);
		}
	}
}
