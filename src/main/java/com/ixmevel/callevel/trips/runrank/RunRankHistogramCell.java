package com.ixmevel.callevel.trips.runrank;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.trips.R;
import com.ixmevel.callevel.trips.TripDistanceBounds;
import com.ixmevel.callevel.trips.TripDistanceBoundsGenerator;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.ui.ActionCell;
import com.ixmevel.callevel.ui.util.RKDisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the current trip's rank among similar trips, plus a pace histogram of at most 15 bars
 * around it.
 */
public class RunRankHistogramCell extends RunRankBaseCell {
    private final View view;
    private final Context context;
    private final ActionCell runRankActionCell;
    private final LinearLayout histogram;


    public RunRankHistogramCell(final View itemView, final Context context) {
        super(itemView);
        this.view = itemView;
        this.context = context;

        view.setBackgroundResource(R.drawable.actionable_cell_background);

        runRankActionCell = itemView.findViewById(com.ixmevel.callevel.pro.R.id.runRankActionCell);

        histogram = itemView.findViewById(com.ixmevel.callevel.pro.R.id.histogram);

        view.setWillNotDraw(true); // draw as little as possible
    }

    private void drawHistogram() {
        final int MAX_VIEWS = 15;

        // make the y axis extend the entire height of the view
        final int rawViewHeight = histogram.getHeight() - histogram.getPaddingTop() - histogram.getPaddingBottom();

        // bar sizes in pixels
        final int MIN_BAR_PX = 2;
        final int BAR_MARGINS_PX = 3;

        final int rawViewWidth = histogram.getWidth() - histogram.getPaddingLeft() - histogram.getPaddingRight();
        // Each of the 15 slots is width/15 wide including both margins. For example, 600 px gives
        // 600/15 - 6 = 34 px per bar.
        final int rawViewCellWidth = rawViewWidth / MAX_VIEWS - (2 * BAR_MARGINS_PX);

        // current index is the index of the current trip
        int currentIndex = 0;
        // If the current trip is not in the list, currentIndex stays 0 and the window starts at
        // the first trip.
        int numberOfSimilarTrips = similarTrips.size();

        // loop to find which trip matches the current trip
        for (int i = 0; i < numberOfSimilarTrips; i++) {
            if (currentTrip.getTripId() == similarTrips.get(i).getTripId()) {
                currentIndex = i;
                break;
            }
        }

        int firstIndex;
        int lastIndex;

        // The window is always at most MAX_VIEWS trips wide, with lastIndex exclusive.
        if(currentIndex < MAX_VIEWS) {
            // if a trip is in the MAX_VIEWS best trips, first bar is set to the first trip, and last bar
            // is set to the last bar available or the number of trips is < MAX_VIEWS
            firstIndex = 0;
            lastIndex = MAX_VIEWS > numberOfSimilarTrips ? numberOfSimilarTrips : MAX_VIEWS;
        } else {
            // set the last bar to the last trip
            lastIndex = numberOfSimilarTrips;
            // set first bar
            firstIndex = lastIndex - MAX_VIEWS;
            // This recenters the window on the current trip. For example, with 40 trips and
            // currentIndex 20, the factor is 8, so the bars cover 13..27 and the current trip is
            // the 8th of 15.
            if (currentIndex < firstIndex) {
                // if the current trip would be outside of the bounds, set the bounds to center the
                // current trip in the frame
                int centeringFactor = (int) Math.ceil(MAX_VIEWS / 2.0);
                firstIndex = currentIndex - centeringFactor + 1;
                // set last index to be one after MAX_VIEWS in the index so the for loop will be
                // include the last trip needed
                lastIndex = currentIndex + (MAX_VIEWS + 1 - centeringFactor);
            }
        }

        // find the max pace in the bounds
        double maxPace;
        // maxPace is taken from the window's last trip, so similarTrips must be in ascending pace
        // order or bars overflow the height. An empty list gives 0 here.
        if(lastIndex > 0) {
            maxPace = similarTrips.get(lastIndex - 1).getAveragePace();
        } else {
            maxPace = 0;
        }

        // avoid a divide by zero error
        if(maxPace == 0) {
            maxPace = 1;
        }

        final List<View> viewList = new ArrayList<>();
        for (int i = firstIndex; i < lastIndex; i++) {
            Trip indexTrip = similarTrips.get(i);
            View histogramBar = new View(context);
            // The slowest trip in the window fills the full height. For example, pace 5.0 against
            // a max of 8.0 on 160 px gives 100 px.
            final int rawDynamicHeightPx = (int) Math.floor(((indexTrip.getAveragePace() / maxPace) * rawViewHeight));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(rawViewCellWidth, rawDynamicHeightPx);
            lp.setMargins(BAR_MARGINS_PX, 0, BAR_MARGINS_PX,0);
            histogramBar.setLayoutParams(lp);

            if(currentTrip.getTripId() == indexTrip.getTripId()) {
                histogramBar.setBackgroundResource(com.ixmevel.callevel.pro.R.drawable.runrank_background_current_trip);
            } else {
                histogramBar.setBackgroundResource(com.ixmevel.callevel.pro.R.drawable.runrank_background_other_trip);
            }

            viewList.add(histogramBar);
        }
        // add a fake set of bars for any trips that would have show up in the bounds but were
        // missing
        while (viewList.size() != MAX_VIEWS) {
            View fakeHistoBar = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(rawViewCellWidth, MIN_BAR_PX);
            lp.setMargins(BAR_MARGINS_PX, 0, BAR_MARGINS_PX,0);
            fakeHistoBar.setLayoutParams(lp);
            fakeHistoBar.setBackgroundResource(com.ixmevel.callevel.pro.R.drawable.runrank_background_other_trip);
            viewList.add(fakeHistoBar);
        }

        // Each bar's target height is kept, then the bar starts at 0 and grows to it.
        histogram.post(() -> {
            histogram.removeAllViews();
            for(final View histogramBar : viewList) {
                final int heightPx = histogramBar.getLayoutParams().height;

                histogramBar.getLayoutParams().height = 0;
                histogramBar.setVisibility(View.VISIBLE);

                Animation animation = new Animation() {
                    @Override
                    protected void applyTransformation(float interpolatedTime, Transformation t) {
                        // The exact target is used at the end so float truncation cannot leave the
                        // bar a pixel short.
                        histogramBar.getLayoutParams().height = interpolatedTime == 1 ? heightPx : (int) (heightPx * interpolatedTime);
                        histogramBar.requestLayout();
                    }

                    @Override
                    public boolean willChangeBounds() {
                        return true;
                    }
                };

                // The duration is 10 ms per dp of height. For example, 120 px at density 2 is 60
                // dp, giving 600 ms.
                int durationMs = (int) (heightPx / histogramBar.getContext().getResources().getDisplayMetrics().density) * 10;

                animation.setDuration(durationMs);

                histogramBar.startAnimation(animation);

                histogram.addView(histogramBar);
            }
        });
    }

    private void showRank() {
        final Distance.DistanceUnits units = RKPreferenceManager.getInstance(context).getMetricUnits() ? Distance.DistanceUnits.KILOMETERS : Distance.DistanceUnits.MILES;
        TripDistanceBounds bounds = TripDistanceBoundsGenerator.generateDistanceBounds(currentTrip, context.getApplicationContext());
        final int lowerBound = (int) Math.round(bounds.getLower().getDistanceMagnitude(units));
        final int upperBound = (int) Math.round(bounds.getUpper().getDistanceMagnitude(units));

        final int runRank = getRunRank();
        if(runRank == 1) {
            runRankActionCell.setTitle(context.getResources().getString(R.string.runrank_first, lowerBound, upperBound, units.getUiString(context)));
            runRankActionCell.setSubtitle("");
        } else {
            // Ranks 11 to 13 would otherwise get the 1, 2 and 3 forms, so 10 to 18 of each hundred
            // share the teens string.
            if(runRank % 100 >= 10 && runRank % 100 < 19) {
                runRankActionCell.setTitle(context.getResources().getString(R.string.runrank_teens, runRank, lowerBound, upperBound, units.getUiString(context)));
            } else if(runRank % 10 == 1) {
                runRankActionCell.setTitle(context.getResources().getString(R.string.runrank_1, runRank, lowerBound, upperBound, units.getUiString(context)));
            } else if(runRank % 10 == 2) {
                runRankActionCell.setTitle(context.getResources().getString(R.string.runrank_2, runRank, lowerBound, upperBound, units.getUiString(context)));
            } else if(runRank % 10 == 3) {
                runRankActionCell.setTitle(context.getResources().getString(R.string.runrank_3, runRank, lowerBound, upperBound, units.getUiString(context)));
            } else {
                runRankActionCell.setTitle(context.getResources().getString(R.string.runrank_th, runRank, lowerBound, upperBound, units.getUiString(context)));
            }

            final double rawPaceDifference = calculatePaceDifference();
            final String fromFastest = RKDisplayUtils.formatElapsedTime(RKDisplayUtils.formatPace(RKPreferenceManager.getInstance(context).getMetricUnits(), rawPaceDifference), false);
            runRankActionCell.setSubtitle(context.getResources().getString(R.string.runrank_from_best, fromFastest));
        }
    }

    @Override
    public void setTrips(Trip currentTrip, List<Trip> similarTrips) {
        super.setTrips(currentTrip, similarTrips);

        // A width of 0 means no layout has happened yet, and the bar widths depend on it. The
        // listener removes itself so the histogram is drawn only once.
        if(histogram.getWidth() == 0) {
            histogram.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    histogram.removeOnLayoutChangeListener(this);
                    drawHistogram();
                }
            });
        } else {
            drawHistogram();
        }

        view.post(this::showRank);
    }
}
