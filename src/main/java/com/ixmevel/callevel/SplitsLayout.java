/*
 * Shows a trip's splits as a list, either rebuilt from stored trip points for a finished trip or
 * refreshed live while a trip is recorded. setTrip triggers prepSplits, which runs once. In
 * historical mode it attaches any training-session workout, fetches the trip's points and has
 * SplitsManager build the splits; in live mode it inflates a current-split header placed above the
 * list. The inner adapter draws each split from the trip's split list, reading the outer flags for
 * units, speed versus pace and mode, so the inflater, mode, units and speed flag must be set
 * before setTrip. Live callers then call tripTicked to move the highlighted row and refresh the
 * header.
 */
package com.ixmevel.callevel;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevel.callevel.coaching.CooldownInterval;
import com.ixmevel.callevel.coaching.DistanceInterval;
import com.ixmevel.callevel.coaching.ExtraInterval;
import com.ixmevel.callevel.coaching.Interval;
import com.ixmevel.callevel.coaching.TimeInterval;
import com.ixmevel.callevel.coaching.TrainingSession;
import com.ixmevel.callevel.coaching.WarmupInterval;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.trips.model.Split;
import com.ixmevel.callevel.model.SplitsManager;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.uom.Distance;
import com.ixmevel.callevel.uom.Time;

import java.util.ArrayList;
import java.util.List;

public class SplitsLayout extends LinearLayout implements Runnable {
	@SuppressWarnings("unused")
	private static String SPLITS_LAYOUT = "Splits Layout";

    private Trip trip;
	private SplitsManager splitsManager;
	private LayoutInflater inflater;
	/**
	 * Starts true, so the layout acts as a finished-trip view unless setHistorical(false) is
	 * called before setTrip.
	 */
	private boolean isHistorical = true;
	private SplitAdapater splitAdapter;
	private ListView listView;
	private TextView curSplitTopDesc, curSplitTopDist, curSplitTopDistUnit, curSplitTopTimeUnit, curSplitTopTime;
	private View currentSplitTopView;
	/**
	 * Set by setTrip from whether the trip has a workout, and set again at the end of prepSplits
	 * after a training session may have supplied one.
	 */
	private boolean displayTrainingSplits = false;
    private boolean useMetric = false;
    private boolean displaySpeed = false;
    /**
     * Guards prepSplits so the list view is created only once; a later setTrip changes the trip
     * field but leaves the adapter on the first trip's list.
     */
    private boolean isPrepped = false;
    
    /**
     * Caches a row's four child views in its tag so recycled rows skip the findViewById lookups.
     */
    public static class ListAdapterViewHolder {
        public TextView description;
        public TextView unitsView;
        public TextView splitPace;
        public View currSplitIndicator;
    }
    
    public class SplitAdapater extends ArrayAdapter<Split> {
    	List<Split> splits;
    	/**
    	 * Defaults to 0 and only matters in live mode, where it picks the bold, indicator-marked
    	 * row and decides which rows show pace.
    	 */
    	int currentSplitIndex;
    	    	
    	public SplitAdapater(Context context, int textViewResourceId, List<Split> objects) {
    		super(context, textViewResourceId, objects);
    		splits = objects;
    	}
    	
    	public void setCurrentSplitIndex(int index) {
    		currentSplitIndex = index;
    	}
    	
    	@Override
    	public int getCount() {
    		// Reads the size of the same list handed to the superclass, so splits added to the
    		// trip's list appear after notifyDataSetChanged.
    		return splits.size();
    	}
    	
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
    	    ListAdapterViewHolder viewHolder;    
	    	Split split = getItem(position);
	    	boolean isCurrentSplit = (position == currentSplitIndex);
	    	
	    	// A null convertView means no recycled row is available, so a new split_cell is
	    	// inflated and its holder stored as its tag; otherwise the holder comes back from the
	    	// tag.
	    	if(convertView == null) {
	    		convertView = (LinearLayout) inflater.inflate(R.layout.split_cell, null);
	    		
	    		viewHolder = new ListAdapterViewHolder();
	            viewHolder.description = (TextView) convertView.findViewById(R.id.currentSplitDescription);
	            viewHolder.splitPace = (TextView) convertView.findViewById(R.id.currentSplitPace);
	            viewHolder.unitsView = (TextView) convertView.findViewById(R.id.currentSplitUnits);
	            viewHolder.currSplitIndicator = convertView.findViewById(R.id.currentSplitIndicator);
	            
	            convertView.setTag(viewHolder);
            } else {
            	viewHolder = (ListAdapterViewHolder) convertView.getTag();
            }
            
	    	// Typeface and indicator are set in both branches because a recycled row may still
	    	// carry the bold style of an earlier current split.
	    	if(isCurrentSplit && !isHistorical) {
	    		viewHolder.currSplitIndicator.setVisibility(VISIBLE);
	    		Typeface boldFace = Typeface.defaultFromStyle(Typeface.BOLD);
	            viewHolder.description.setTypeface(boldFace);
	            viewHolder.splitPace.setTypeface(boldFace);
	    	} else {
	    		Typeface regularFace = Typeface.defaultFromStyle(Typeface.NORMAL);
	            viewHolder.description.setTypeface(regularFace);
	            viewHolder.splitPace.setTypeface(regularFace);
	    		viewHolder.currSplitIndicator.setVisibility(View.GONE);
	    	}
	    	
	    	Interval curInterval = split.getTrainingInterval();
	    	// With a workout, rows are labelled by their interval; without one they fall back to
	    	// "Kilometer N" or "Mile N" from the split's index.
	    	if(displayTrainingSplits && curInterval != null) {    	
    			viewHolder.description.setText(curInterval.toString());
    			if(isCurrentSplit && !isHistorical) {
	    			// Exact class matches are used, so an interval of any other class matches none
	    			// of these branches and leaves the unit and value views untouched. The cast
	    			// below needs warmup and cooldown intervals to be TimeInterval instances.
	    			if(curInterval.getClass().equals(TimeInterval.class) ||
	    					curInterval.getClass().equals(WarmupInterval.class) ||
	    					curInterval.getClass().equals(CooldownInterval.class)) {
		    			viewHolder.unitsView.setText(getContext().getString(R.string.splits_left));
		    			TimeInterval timeInterval = (TimeInterval) curInterval;
		    			// Remaining time is the interval length in seconds minus the split's time
		    			// so far, e.g. a 300-second interval 120 seconds in shows 180.
		    			double timeLeft = timeInterval.getLength(Time.TimeUnits.SECONDS) - split.getTime();
		    			viewHolder.splitPace.setText(RKDisplayUtils.formatElapsedTime(timeLeft, false));
	    			} else if(curInterval.getClass().equals(DistanceInterval.class)) {
	    				if(useMetric) {
	    					viewHolder.unitsView.setText(getContext().getString(R.string.splits_kmLeft));
			    		} else {
			    			viewHolder.unitsView.setText(getContext().getString(R.string.splits_miLeft));
			    		}
	    				DistanceInterval distInterval = (DistanceInterval) curInterval;
	    				// Remaining distance in metres, e.g. a 1000 m interval with 350 m covered
	    				// gives 650 before formatting.
	    				double distLeft = distInterval.getLength(Distance.DistanceUnits.METERS) - split.getDistance();
	    				viewHolder.splitPace.setText(RKDisplayUtils.formatDistance(getContext(), distLeft, false));
	    			} else if(curInterval.getClass().equals(ExtraInterval.class)) {
	    				// Extra intervals show the elapsed split time rather than a countdown.
	    				viewHolder.unitsView.setText(getContext().getString(R.string.splits_min));
	    				double time = split.getTime();
	    				viewHolder.splitPace.setText(RKDisplayUtils.formatElapsedTime(time, false));
	    			}
    			}
	    	} else {
	    	    if(useMetric) {
	    	            viewHolder.description.setText("Kilometer " + split.getIndex());
	    	    } else {
	    	        viewHolder.description.setText("Mile " + split.getIndex());
	    	    }
	    	}
	    	
	    	// Pace or speed is shown for every split in historical mode, and in live mode for
	    	// finished splits and for the current split only when it has no interval; a current
	    	// interval split keeps the countdown set above.
	    	if(position < currentSplitIndex || (isCurrentSplit && curInterval == null) || isHistorical) {

	    		if(displaySpeed) {
                    // The conversions treat averageSpeed as metres per second: 2.5 becomes 2.5 ×
                    // 3600 / 1000 = 9.0 km/h, or 2.5 × 3600 / 1609.344 ≈ 5.59 mph.
                    Double pace = split.averageSpeed();

	    	    	if(useMetric) {
	    	    		pace *= 3600.0;
	    	    		pace = pace / 1000;
	    	    		viewHolder.splitPace.setText(pace.toString());
	    	    		viewHolder.unitsView.setText(getContext().getString(R.string.splits_km_per_hour));
	    	    	} else {
	    	    		pace *= 3600.0;
	    	    		pace = pace / 1609.344;
	    	    		viewHolder.splitPace.setText(pace.toString());
	    	    		viewHolder.unitsView.setText(getContext().getString(R.string.splits_Mph));
	    	    	}
	    	    } else {
                    // averagePace is scaled as seconds per metre: 0.3 × 1000 = 300 seconds per km,
                    // or 0.3 × 1609.344 ≈ 483 seconds per mile, then formatted as elapsed time.
                    double pace = split.averagePace();

	    	    	if(useMetric) {
	    	    		pace *= 1000.0;
	    	    		viewHolder.splitPace.setText(RKDisplayUtils.formatElapsedTime(pace, false));
	    	    		viewHolder.unitsView.setText(getContext().getString(R.string.splits_min_per_km));
	    	    	} else {
	    	    		pace *= 1609.344;
	    	    		viewHolder.splitPace.setText(RKDisplayUtils.formatElapsedTime(pace, false));
	    	    		viewHolder.unitsView.setText(getContext().getString(R.string.splits_min_per_mile));
	    	    	}
	    	    }

	    	} else if(position > currentSplitIndex) {
	    		viewHolder.unitsView.setText("");
	    		viewHolder.splitPace.setText("");
	    	}

	    	return convertView;
    	}
    }

    
    public SplitsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    
    public SplitsLayout(Context context) {
		super(context);
	}
    
    /**
     * Needed before prepSplits in live mode and before any row is drawn, since both inflate
     * through this field.
     */
    public void setInflater(LayoutInflater inflater) {
    	this.inflater = inflater;
    }
    
    /**
     * Calls prepSplits straight away, so mode, units and inflater must already be set.
     */
    public void setTrip(Trip inTrip) {
        trip = inTrip;
        displayTrainingSplits = trip.getWorkout() != null;
        prepSplits();
    }
    
    public boolean isHistorical() {
    	return isHistorical;
    }
    
    public void setHistorical(boolean historical) {
    	isHistorical = historical;
    }
    
    public void setUseMetric(boolean metric) {
    	useMetric = metric;
    }
    
    public void setDisplaySpeed(boolean speed) {
    	displaySpeed = speed;
    }

    // Shows the splits. This ASSUMES that setTrip has already been called. 
    public void prepSplits() {
        if (!isPrepped) {
            isPrepped = true;
            listView = new ListView(getContext());
            addView(listView);

            if (isHistorical) {
                splitsManager = SplitsManager.getInstance(getContext());
            	splitsManager.calcNewTrip(useMetric);
            	boolean useFirstSplit = false;

                // Get the TrainingSession, if there is one
            	long trainingSessionID = trip.getTrainingSessionId();
            	// -1 marks a trip with no training session; when a session is found its workout is
            	// attached to the trip before splits are configured.
            	if(trainingSessionID != -1) {
            		DatabaseManager dataManager = DatabaseManager.openDatabase(null);
                	TrainingSession session = dataManager.getTrainingSessionById(trainingSessionID);
            	
                	// If we got a session, then this workout belongs to a training session
                	if(session != null) {
                		trip.setWorkout(session.getWorkout());
                	}
            	} 
            	
            	// A workout sets up interval-based splits; otherwise addFirstSplit seeds the trip
            	// before the points are processed.
            	if(trip.getWorkout() != null) {
            		displayTrainingSplits = true;
            		splitsManager.configureSplitsForWorkout(trip);
            	} else {
            		trip.addFirstSplit();
            	}
                
                DatabaseManager dbManager = DatabaseManager.openDatabase(getContext());
            	ArrayList<TripPoint> points = dbManager.getTripPointsForTripIDByType(trip.getTripId(), TripPoint.PointType.StartPoint, 
                														  TripPoint.PointType.PausePoint, 
                														  TripPoint.PointType.ResumePoint, 
                														  TripPoint.PointType.LapPoint,
                														  TripPoint.PointType.TripPoint,
                														  TripPoint.PointType.EndPoint,
                														  TripPoint.PointType.ManualPoint);
            	
            	splitsManager.getTripSplits(points, trip, displayTrainingSplits, useFirstSplit);
    		} else {
    			// this is live tracking, prep everything
    			currentSplitTopView = (RelativeLayout)inflater.inflate(R.layout.current_split_top_cell, this, false);
    			
                curSplitTopDesc = (TextView)currentSplitTopView.findViewById(R.id.currentSplitTopDescText);
                curSplitTopDist = (TextView)currentSplitTopView.findViewById(R.id.currentSplitTopDist);
                curSplitTopDistUnit = (TextView)currentSplitTopView.findViewById(R.id.currentSplitTopDistUnits);
                curSplitTopTimeUnit = (TextView)currentSplitTopView.findViewById(R.id.currentSplitTopTimeUnits);
                curSplitTopTime = (TextView)currentSplitTopView.findViewById(R.id.currentSplitTopTime);   
                
                // Index 0 puts the header above the list view added earlier.
                addView(currentSplitTopView, 0);
    		}
            
            
            // The adapter wraps the trip's own split list, so later changes to that list appear on
            // the next notifyDataSetChanged.
            splitAdapter = new SplitAdapater(getContext(), R.layout.current_split_top_cell, trip.getSplits());
            listView.setAdapter(splitAdapter);
            // Recomputed because the historical branch may have attached a workout from a training
            // session.
            displayTrainingSplits = trip.getWorkout() != null;
    	}
    }
    
	/**
	 * Only usable in live mode, since the header text views exist only after the live branch of
	 * prepSplits; a null split leaves the header as it was.
	 */
	public void updateCurrentSplitView(Split split) {
		if(split != null) {
			// Show currentSplitTopView, which is now showing current split data
			curSplitTopDesc.setText("Current Split:");
			curSplitTopDist.setText(RKDisplayUtils.formatDistance(getContext(), split.getDistance(), false));
			String units = "";
			if(useMetric) {
				units = "km";
			} else {
				units = "mi";
			}
			curSplitTopDistUnit.setText(units);
			curSplitTopTimeUnit.setText("min");
			curSplitTopTime.setText(RKDisplayUtils.formatElapsedTime(split.getTime(), false));
		}
		
	}
    
    /**
     * Both arguments are ignored; the call only redraws rows from the current list.
     */
    public void splitUpdated(Split split, int[] tripStats) {
    	splitAdapter.notifyDataSetChanged();
    }
    
    public void tripTicked() {
    	// The index is set before the refresh so rows are drawn against the new current split.
    	splitAdapter.setCurrentSplitIndex(trip.getCurrentSplitIndex());
    	updateCurrentSplitView(trip.getCurrentSplit());
    	splitAdapter.notifyDataSetChanged();
    }
    
    public void run() {
	}

	
}
