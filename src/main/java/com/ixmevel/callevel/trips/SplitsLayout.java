/*
 * A LinearLayout that shows a trip's splits: a header for the split in progress and a list of past
 * splits. setTrip stores the trip and runs prepSplits, which reads isHistorical, useMetric and the
 * trip points, so those setters must be called before setTrip. For a historical trip, prepSplits
 * rebuilds distance splits through SplitsManager from the stored trip points, and may rebuild
 * workout splits as well. It then binds the trip's own split list to a SplitAdapater. During a
 * live trip, tripTicked and splitUpdated refresh the header and redraw the list, and the adapter
 * recomputes the fastest and slowest splits on each redraw.
 */
package com.ixmevel.callevel.trips;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixmevel.callevel.R;
import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.coaching.CooldownInterval;
import com.ixmevel.callevel.coaching.DistanceInterval;
import com.ixmevel.callevel.coaching.ExtraInterval;
import com.ixmevel.callevel.coaching.Interval;
import com.ixmevel.callevel.coaching.TimeInterval;
import com.ixmevel.callevel.coaching.TrainingSession;
import com.ixmevel.callevel.coaching.WarmupInterval;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.database.managers.DatabaseManager;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Split;
import com.ixmevel.callevel.model.SplitsManager;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.uom.Time;
import com.ixmevel.callevel.util.RKDisplayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SplitsLayout extends LinearLayout{
    /**
     * This constructor inflates nothing, so every view field stays null; prepSplits checks
     * listView and curSplitHeader for null to cope with that.
     */
    public SplitsLayout(Context context)
    {
        super(context);
    }

    /**
     * Defaults to true, so a view set up without setHistorical(false) recomputes splits from trip
     * points in prepSplits.
     */
    private boolean isHistorical = true;

    private TextView curSplitTopTimeUnit;
    private TextView curSplitTopDistUnit;
    private TextView curSplitTopDist;
    private TextView curSplitTopDesc;
    private TextView curSplitTopTime;

    /**
     * Holds a copy made by the private getDistanceSplits, so clearing the trip's split list
     * afterwards leaves it intact.
     */
    private List<Split> distanceSplits;
    /**
     * Filled only when the trip has a workout that is not calorie-based; it stays null otherwise.
     */
    private List<Split> workoutSplits;

    private RelativeLayout curSplitHeader;

    private Trip trip;
    private ArrayList<TripPoint> tripPoints;

    /**
     * Read by getView to choose between interval descriptions and numbered split descriptions.
     */
    private boolean displayTrainingSplits = false;
    private boolean useMetric = false;
    private boolean displaySpeed = false;

    private ListView listView;

    private SplitsManager splitsManager;

    private SplitAdapater splitAdapter;

    public SplitsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(2130903465, this);

        curSplitHeader = (RelativeLayout)layout.findViewById(R.id.curSplitHeader);

        //Populate the current split section at the top
        curSplitTopDesc = (TextView)layout.findViewById(R.id.curSplitTopDesc);
        curSplitTopDist = (TextView)layout.findViewById(R.id.curSplitTopDist);
        curSplitTopDistUnit = (TextView)layout.findViewById(R.id.curSplitTopDistUnit);

        curSplitTopTimeUnit = (TextView)layout.findViewById(R.id.curSplitTopTimeUnit);
        curSplitTopTime = (TextView)layout.findViewById(R.id.curSplitTopTime);

        listView = (ListView)layout.findViewById(R.id.pastSplitsList);
    }

    public void setTrip(Trip trip) {
        this.trip = trip;
        // prepSplits can still turn this on later, after it loads the workout from the trip's
        // training session.
        this.displayTrainingSplits = (trip.getWorkout() != null);
        prepSplits();
    }

    public void setTripPoints(ArrayList<TripPoint> tripPoints) {
        this.tripPoints = tripPoints;
    }

    public void setHistorical(boolean historical) {
        isHistorical = historical;
    }

    public void setUseMetric(boolean useMetric) {
        this.useMetric = useMetric;
    }

    public void setDisplaySpeed(boolean displaySpeed) {
        this.displaySpeed = displaySpeed;
    }

    @Deprecated
    private List<Split> getDistanceSplits(List<TripPoint> tripPoints) {
        trip.getSplits().clear();
        splitsManager = SplitsManager.getInstance();
        splitsManager.calcNewTrip(useMetric);
        trip.addFirstSplit();
        splitsManager.getTripSplits(tripPoints, trip, false, false);
        return new ArrayList<Split>(trip.getSplits());
    }

    /**
     * Returns null until a historical prepSplits has run; otherwise a read-only view of the list.
     */
    public List<Split> getDistanceSplits() {
        return distanceSplits == null ? null : Collections.unmodifiableList(distanceSplits);
    }

    public List<Split> getWorkoutSplits() {
        return workoutSplits == null ? null : Collections.unmodifiableList(workoutSplits);
    }

    /**
     * Only the historical branch recomputes splits. A live trip just reveals the header and binds
     * whatever the trip's list already holds.
     */
    public void prepSplits() {
        //Normal splits
        if (isHistorical) {
            distanceSplits = getDistanceSplits(tripPoints);

            // After the copy, the trip list, current split and manager are reset again, so the
            // workout pass or the re-add below starts from empty.
            trip.getSplits().clear();
            trip.resetCurrentSplit();
            splitsManager = SplitsManager.getInstance();
            splitsManager.calcNewTrip(useMetric);

            //Check if this trip was completed as a workout
            long tsid = trip.getTrainingSessionId();

            // A value of -1 marks a trip with no training session, so no database lookup is made.
            if (tsid != -1) {
                //Query the Database for the Training Session associated with this trip
                TrainingSession ts = DatabaseManager.openDatabase(getContext()).getTrainingSessionById(tsid);

                if (ts != null) {
                    trip.setWorkout(ts.getWorkout());
                }
            }

            //Check if we're displaying "normal" or "workout" splits
            if (trip.getWorkout() == null || trip.getWorkout().isCalorieBased()) {
                // With no workout, or a calorie-based one, the list shows the distance splits,
                // and workoutSplits stays null.
                trip.getSplits().addAll(distanceSplits);
            } else {
                // Set here because setTrip decided this before the workout was loaded from the
                // training session.
                displayTrainingSplits = true;

                //Populating trip splits with workout splits.
                splitsManager.configureSplitsForWorkout(trip);
                // Passing true as the third argument makes the manager produce one split per
                // workout interval instead of per distance unit.
                splitsManager.getTripSplits(tripPoints, trip, displayTrainingSplits, false);

                if (trip.getWorkout() != null)
                    workoutSplits = new ArrayList<Split>(trip.getSplits());
            }
        }
        else if (curSplitHeader != null)
            curSplitHeader.setVisibility(VISIBLE);

        // The adapter wraps the trip's own list, not a copy, so splits the trip adds later show up
        // once notifyDataSetChanged runs.
        splitAdapter = new SplitAdapater(getContext(), 2130903463, trip.getSplits());
        if(listView != null)
            listView.setAdapter(splitAdapter);
    }

    /**
     * Updates the Current Split view with the passed-in split data.
     *
     * @param curSplit the split data to display in the view.
     */
    public void updateCurrentSplitView(Split curSplit) {
        // A null split leaves the header showing its previous values. The distance unit label
        // follows useMetric, and the time is formatted as elapsed time.
        if (curSplit != null){
            String units;
            Context context = CalleVelApplication.getCallevelApplication();
            //DISTANCE
            curSplitTopDesc.setText(2131232313);
            curSplitTopDist.setText(RKDisplayUtils.formatDistance(getContext(), curSplit.getDistance(), false));

            //DISTANCE UNITS
            if(useMetric){
                units = context.getString(2131231251);
            }else{
                units = context.getString(2131231265);
            }
            curSplitTopDistUnit.setText(units);
            curSplitTopTimeUnit.setText(context.getString(2131232331));
            curSplitTopTime.setText(RKDisplayUtils.formatElapsedTime(curSplit.getTime(), false));
        }
    }

    /**
     * Both arguments are ignored; the whole list is redrawn, and this also recomputes the fastest
     * and slowest splits.
     */
    public void splitUpdated(Split split, int[] splitsUpdated) {
        if(splitAdapter != null) {
            //Trigger an update to redraw the list
            splitAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing until setTrip has created the adapter. The index is set first so the redraw
     * marks the right row as current.
     */
    public void tripTicked() {
        if (trip != null && splitAdapter != null) {
            splitAdapter.setCurrentSplitIndex(trip.getCurrentSplitIndex());
            updateCurrentSplitView(trip.getCurrentSplit());

            //Trigger an update to redraw the list
            splitAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Caches one row's view lookups in that row's tag, so recycled rows skip findViewById.
     */
    public static class ListAdapterViewHolder{
        public TextView description;
        public TextView splitPace;
        public TextView unitsView;
        public View currSplitIndicator;
    }

    public class SplitAdapater extends ArrayAdapter<Split> {
        private final List<Split> splits;

        /**
         * These colours are captured from the first inflated row, so the live current row can be
         * restored to them after a recycled view was recoloured.
         */
        private int descriptionTextColor;
        private int splitsTextColor;
        private int unitsTextColor;

        /**
         * Defaults to 0, so before the first tick the first row counts as current.
         */
        private int currentSplitIndex;

        private Split fastestSplit;
        private Split slowestSplit;

        public SplitAdapater(Context context, int resource, List<Split> splits) {
            super(context, resource, splits);
            this.splits = splits;

            findFastestSlowestSplits();
        }

        public void setCurrentSplitIndex(int currentSplitIndex) {
            this.currentSplitIndex = currentSplitIndex;
        }

        @Override
        public int getCount() {
            return splits.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Split split = getItem(position);
            // A row counts as current only by index; in historical mode the current flag is always
            // paired with a check of isHistorical.
            boolean isCurrentSplit = (position == currentSplitIndex);

            Context context = CalleVelApplication.getCallevelApplication();

            ListAdapterViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater li = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = li.inflate(2130903463, parent, false);

                viewHolder = new ListAdapterViewHolder();

                //Get references to the split descriptor (distance/time) values
                //And the split values (pace/time formatted)
                viewHolder.description = (TextView) convertView.findViewById(R.id.splits_list_item_description);
                viewHolder.splitPace = (TextView) convertView.findViewById(R.id.splits_list_item_value);
                viewHolder.unitsView = (TextView) convertView.findViewById(R.id.splits_list_item_units);

                //Get a reference to the side indicator so we can make it visible if we need to
                viewHolder.currSplitIndicator = convertView.findViewById(R.id.splits_list_current_item_indicator);

                //Grab the default colors from the view
                descriptionTextColor = viewHolder.description.getCurrentTextColor();
                splitsTextColor = viewHolder.splitPace.getCurrentTextColor();
                unitsTextColor = viewHolder.unitsView.getCurrentTextColor();

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ListAdapterViewHolder) convertView.getTag();
            }

            //If this row corresponds to the currentSplit
            if (isCurrentSplit && !isHistorical) {
                //Reset the colors to default
                viewHolder.description.setTextColor(descriptionTextColor);
                viewHolder.splitPace.setTextColor(splitsTextColor);
                viewHolder.unitsView.setTextColor(unitsTextColor);

                //Show the indicator
                viewHolder.currSplitIndicator.setVisibility(VISIBLE);
            }
            else {
                //Otherwise, set the non-current split text colors
                TypedValue typedValue = new TypedValue();
                // resolveAttribute runs with resolveRefs false, so typedValue.data holds a colour
                // resource reference, which getColor then resolves.
                getContext().getTheme().resolveAttribute(2130772058, typedValue, false);
                int textColor = getResources().getColor(typedValue.data);
                // Splits are compared by identity. With a single split it is both fastest and
                // slowest, and the fastest colour wins because it is tested first.
                if (isHistorical && fastestSplit == split) {
                    textColor = getResources().getColor(2131689635);
                } else if (isHistorical && slowestSplit == split) {
                    textColor = getResources().getColor(2131689660);
                }

                viewHolder.description.setTextColor(textColor);
                viewHolder.splitPace.setTextColor(textColor);
                viewHolder.unitsView.setTextColor(textColor);

                //Hide the indicator
                viewHolder.currSplitIndicator.setVisibility(GONE);
            }


            //Get the training/coaching-based interval associated with this split (if there is one)
            Interval interval = split.getTrainingInterval();
            // Interval text replaces the numbered description only when training splits are shown
            // and this split came from an interval.
            if (displayTrainingSplits && interval != null) {
                //Write the coaching based description
                viewHolder.description.setText(interval.toString());

                if (isCurrentSplit && !isHistorical) {
                    // The classes are compared exactly, so a subclass of these interval types
                    // falls through every branch and writes no value.
                    if (interval.getClass().equals(TimeInterval.class) || interval.getClass().equals(WarmupInterval.class) || interval.getClass().equals(CooldownInterval.class)) {
                        //Time -based interval.  Should display the time remaining in the interval.

                        //WRITE UNITS
                        viewHolder.unitsView.setText(getContext().getString(2131232329));

                        TimeInterval timeInterval = (TimeInterval) interval;
                        // Example: a 300 s interval with 120 s already in the split shows 180 s
                        // remaining.
                        double timeLeft = timeInterval.getLength(Time.TimeUnits.SECONDS) - split.getTime();
                        viewHolder.splitPace.setText(RKDisplayUtils.formatElapsedTime(timeLeft, false));
                    }
                    else if (interval.getClass().equals(DistanceInterval.class)) {
                        //Distance-based interval.  Should display the distance remaining in the interval.

                        //WRITE UNITS
                        if (useMetric) {
                            viewHolder.unitsView.setText(getContext().getString(2131232327));
                        }
                        else {
                            viewHolder.unitsView.setText(getContext().getString(2131232330));
                        }

                        DistanceInterval distInterval = (DistanceInterval) interval;
                        // Example: a 1000 m interval with 350 m covered shows 650 m remaining.
                        double distLeft = distInterval.getLength(Distance.DistanceUnits.METERS) - split.getDistance();
                        viewHolder.splitPace.setText(RKDisplayUtils.formatDistance(getContext(), distLeft, false));
                    }
                    else if (interval.getClass().equals(ExtraInterval.class)) {
                        //EXTRA interval.  Should display the time spent so far in the interval.

                        //WRITE UNITS
                        viewHolder.unitsView.setText(getContext().getString(2131232331));

                        double elapsedTime = split.getTime();
                        viewHolder.splitPace.setText(RKDisplayUtils.formatElapsedTime(elapsedTime, false));
                    }
                }

            }
            else {
                //Otherwise, write the normal distance based description
                if (useMetric) {
                    // The row number is one-based: position 0 displays split 1.
                    viewHolder.description.setText(String.format(context.getString(2131232315), (position + 1)));
                }
                else {
                    viewHolder.description.setText(String.format(context.getString(2131232314), (position + 1)));
                }
            }

            //Display the duration or value for the current split
            if ((position < currentSplitIndex || (isCurrentSplit && interval == null)) || isHistorical) {
                // Shown for completed rows, for the live current row without an interval, and for
                // every row of a historical trip. Bike and mountain-bike trips always show speed.
                if (displaySpeed || trip.getActivityType() == ActivityType.BIKE || trip.getActivityType() == ActivityType.MOUNTAINBIKE) {
                    double splitSpeed = split.averageSpeed();
                    if (useMetric) {
                        // Treating the split speed as metres per second: 5 m/s becomes 5 * 3600 /
                        // 1000 = 18.00 per hour in kilometres. The %.2f format follows the default
                        // locale.
                        splitSpeed = splitSpeed * 3600 / 1000;
                        viewHolder.splitPace.setText(String.format("%.2f", splitSpeed));
                        viewHolder.unitsView.setText(getContext().getString(2131232328));
                    }
                    else {
                        // 1609.344 is metres per mile, so 5 m/s becomes about 11.18 per hour in
                        // miles.
                        splitSpeed = splitSpeed * 3600 / 1609.344;
                        viewHolder.splitPace.setText(String.format("%.2f", splitSpeed));
                        viewHolder.unitsView.setText(getContext().getString(2131232311));
                    }
                }
                else {
                    double splitAvgPace = split.averagePace();
                    if (useMetric) {
                        // Treating pace as seconds per metre: 0.3 s/m becomes 300 s, shown as five
                        // minutes per kilometre.
                        splitAvgPace = splitAvgPace * 1000;

                        //Show the split as formatted Time
                        viewHolder.splitPace.setText(RKDisplayUtils.formatElapsedTime(splitAvgPace, false));
                        viewHolder.unitsView.setText(getContext().getString(2131232332));
                    }
                    else {
                        // The same 0.3 s/m pace becomes about 482.8 s per mile.
                        splitAvgPace = splitAvgPace * 1609.344;

                        //Show the split as formatted Time
                        viewHolder.splitPace.setText(RKDisplayUtils.formatElapsedTime(splitAvgPace, false));
                        viewHolder.unitsView.setText(getContext().getString(2131232333));
                    }
                }

            }
            else if (position > currentSplitIndex) {
                // Future rows are blanked because a recycled view would otherwise keep an earlier
                // row's text. A live current row with an interval keeps what the interval branch
                // wrote.
                viewHolder.unitsView.setText("");
                viewHolder.splitPace.setText("");
            }

            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // Recomputing on every data change keeps the highlighted rows in step with added or
            // updated splits.
            super.notifyDataSetChanged();
            findFastestSlowestSplits();
        }

        private void findFastestSlowestSplits() {
            // An empty list leaves both null, so no row is highlighted.
            fastestSplit = null;
            slowestSplit = null;
            for (Split s : splits) {
                if(fastestSplit == null && slowestSplit == null) {
                    fastestSplit = s;
                    slowestSplit = s;
                    continue;
                }
                // A lower average pace means a faster split, and ties keep the earlier split. The
                // else-if is harmless because a split that beats the fastest cannot also be slower
                // than the slowest.
                if (s.averagePace() < fastestSplit.averagePace())
                    fastestSplit = s;
                else if (s.averagePace() > slowestSplit.averagePace())
                    slowestSplit = s;
            }
        }
    }
}
