/*
 * Holds the data for a side-by-side comparison of the user's trip ("me") and another participant's
 * trip ("them"), and turns raw splits into formatted pace strings and bar-length ratios for a
 * view. A caller first sets each side's kilometre, mile and total split lists through the setters,
 * then calls updateMeUnitValuesForUI and updateThemUnitValuesForUI. Only after those calls do the
 * pace getters, size and has-at methods have a pace list to read. Whether kilometre or mile data
 * is used is read once in the constructor and then decides the branch in every pace, factor and
 * unit-label method.
 */
package com.ixmevel.callevel.classes.comparison;

import android.content.Context;

import com.ixmevel.callevel.ui.base.mvp.AbstractBaseViewModel;
import com.ixmevel.callevel.classes.leaderboard.RKDisplayUtilsWrapper;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.model.Split;
import com.ixmevel.callevel.util.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComparisonViewModel extends AbstractBaseViewModel implements ComparisonContract.ViewModel {
    private final static String TAG = ComparisonViewModel.class.getCanonicalName();

    /**
     * Only the application context is kept, so the view model holds no reference to an Activity
     * context passed in.
     */
    private Context applicationContext;

    private String meAvatarUrl;
    private String meUnitAveragePace;
    private List<String> meUnitSplitsPace;
    private String meUnitTotalDistance;
    protected List<ComparisonSplit> meKmSplits;
    protected List<ComparisonSplit> meMileSplits;
    /**
     * Only index 0 of this list is read, and its distance and time are taken as the whole trip's
     * totals for the average pace.
     */
    private List<ComparisonSplit> meTotalSplits;

    private String themAvatarUrl;
    private String themFirstName;
    private String themTripUuid;
    private String themUnitAveragePace;
    private List<String> themUnitSplitsPace;
    private String themUnitTotalDistance;
    protected List<ComparisonSplit> themKmSplits;
    protected List<ComparisonSplit> themMileSplits;
    /**
     * Read like meTotalSplits: index 0 supplies the other side's total distance and time.
     */
    private List<ComparisonSplit> themTotalSplits;

    private RKDisplayUtilsWrapper rkDisplayUtilsWrapper;
    /**
     * Fixed at construction by initUsingMetricUnits; a later change of the unit setting is not
     * seen unless that method runs again.
     */
    private boolean usingMetricUnits;

    private String classId;

    public ComparisonViewModel(Context context, RKDisplayUtilsWrapper rkDisplayUtilsWrapper) {
        this.applicationContext = context.getApplicationContext();

        this.rkDisplayUtilsWrapper = rkDisplayUtilsWrapper;

        initUsingMetricUnits();
    }

    //get max split time between mine and opponent's
    private double getMaxSplitTime(final List<ComparisonSplit> mySplits, final List<ComparisonSplit> themSplits) {
        // An empty list contributes 0, so if one side has no splits the other side's maximum wins,
        // and if both are empty the result is 0.
        double myMax = 0;
        double themMax = 0;

        if(!mySplits.isEmpty()) {
            // Collections.max chooses by ComparisonSplit's natural ordering, and the time of the
            // split it picks is what is used here.
            myMax = Collections.max(mySplits).getTime();
        }
        if(!themSplits.isEmpty()) {
            themMax = Collections.max(themSplits).getTime();
        }

        //return max time
        return NumberUtils.max(myMax, themMax).doubleValue();
    }


    @Override
    public List<ComparisonSplit> convertTripSplitsToComparisonSplits(List<Split> tripSplits) {
        // A null input gives null back rather than an empty list, so callers must handle both.
        if(tripSplits == null) {
            return null;
        }

        List<ComparisonSplit> result = new ArrayList<>();

        // Splits are converted one for one in input order, so positions match the trip's split
        // list.
        for (Split tripSplit : tripSplits) {
            result.add(ComparisonSplit.convertTripSplitToComparisonSplit(tripSplit));
        }

        return result;
    }

    @Override
    public String getClassId() {
        return classId;
    }

    protected String getImperialString() {
        return applicationContext.getString(R.string.class_comparison_unit_imperial);
    }

    /**
     * Used as the shared scale for kilometre bars, so both sides' factors are relative to the same
     * maximum.
     */
    protected double getMaxKmSplitTime() {
        return getMaxSplitTime(meKmSplits, themKmSplits);
    }

    protected double getMaxMileSplitTime() {
        return getMaxSplitTime(meMileSplits, themMileSplits);
    }

    @Override
    public String getMeAvatarUrl() {
        return meAvatarUrl;
    }

    @Override
    public String getMeUnitAveragePace() {
        return meUnitAveragePace;
    }

    @Override
    public String getMeUnitSplitsPaceAt(int position) {
        // Reads the list built by the last update call; it throws if the position is out of range,
        // so check hasMeUnitSplitsPaceAt first.
        return meUnitSplitsPace.get(position);
    }

    @Override
    public float getMeUnitSplitsPaceFactorAt(int position) {
        // An out-of-range position yields 0, drawing an empty bar instead of throwing.
        if(!hasMeUnitSplitsPaceAt(position)) {
            return 0f;
        }

        if(usingMetricUnits) {
            // The split's time is divided by the largest time across both sides, e.g. a 300 s
            // split against a maximum of 400 s gives 0.75, and the longest split on either side
            // gives 1.0.
            return (float)(meKmSplits.get(position).getTime()/getMaxKmSplitTime());
        } else {
            return (float)(meMileSplits.get(position).getTime()/getMaxMileSplitTime());
        }
    }

    @Override
    public int getMeUnitSplitsPaceSize() {
        // Counts only complete splits, since incomplete ones are never added to the pace list.
        return meUnitSplitsPace.size();
    }

    @Override
    public String getMeUnitTotalDistance() {
        return meUnitTotalDistance;
    }

    protected String getMetricString() {
        return applicationContext.getString(R.string.class_comparison_unit_metric);
    }

    @Override
    public String getThemAvatarUrl() {
        return themAvatarUrl;
    }

    @Override
    public String getThemFirstName() {
        return themFirstName;
    }

    @Override
    public String getThemTripUuid() {
        return themTripUuid;
    }

    @Override
    public String getThemUnitAveragePace() {
        return themUnitAveragePace;
    }

    @Override
    public String getThemUnitSplitsPaceAt(int position) {
        return themUnitSplitsPace.get(position);
    }

    @Override
    public float getThemUnitSplitsPaceFactorAt(int position) {
        if(!hasThemUnitSplitsPaceAt(position)) {
            return 0f;
        }

        if(usingMetricUnits) {
            return (float)(themKmSplits.get(position).getTime()/getMaxKmSplitTime());
        } else {
            return (float)(themMileSplits.get(position).getTime()/getMaxMileSplitTime());
        }
    }

    @Override
    public int getThemUnitSplitsPaceSize() {
        return themUnitSplitsPace.size();
    }

    @Override
    public String getThemUnitTotalDistance() {
        return themUnitTotalDistance;
    }

    @Override
    public String getUnits() {
        if(usingMetricUnits) {
            return getMetricString();
        } else {
            return getImperialString();
        }
    }

    @Override
    public boolean hasMeUnitSplitsPaceAt(int position) {
        // True when position is below the list size; there is no check for negative positions.
        return meUnitSplitsPace.size() > position;
    }

    @Override
    public boolean hasThemUnitSplitsPaceAt(int position) {
        return themUnitSplitsPace.size() > position;
    }

    protected void initUsingMetricUnits() {
        // Reads the user's unit preference through the wrapper once, using the application
        // context.
        usingMetricUnits = rkDisplayUtilsWrapper.getUseMetric(applicationContext);
    }

    @Override
    public boolean isUsingMetricUnits() {
        return usingMetricUnits;
    }

    @Override
    public void setClassId(String classId) {
        this.classId = classId;
    }

    @Override
    public void setMeAvatarUrl(String meAvatarUrl) {
        this.meAvatarUrl = meAvatarUrl;
    }

    @Override
    public void setMeKmSplits(List<ComparisonSplit> meKmSplits) {
        this.meKmSplits = meKmSplits;
    }

    @Override
    public void setMeMileSplits(List<ComparisonSplit> meMileSplits) {
        this.meMileSplits = meMileSplits;
    }

    @Override
    public void setMeTotalSplits(List<ComparisonSplit> meTotalSplits) {
        this.meTotalSplits = meTotalSplits;
    }

    @Override
    public void setMeUnitTotalDistance(String meUnitTotalDistance) {
        this.meUnitTotalDistance = meUnitTotalDistance;
    }

    @Override
    public void setThemAvatarUrl(String themAvatarUrl) {
        this.themAvatarUrl = themAvatarUrl;
    }

    @Override
    public void setThemFirstName(String themFirstName) {
        this.themFirstName = themFirstName;
    }

    @Override
    public void setThemKmSplits(List<ComparisonSplit> themKmSplits) {
        this.themKmSplits = themKmSplits;
    }

    @Override
    public void setThemMileSplits(List<ComparisonSplit> themMileSplits) {
        this.themMileSplits = themMileSplits;
    }

    @Override
    public void setThemTotalSplits(List<ComparisonSplit> themTotalSplits) {
        this.themTotalSplits = themTotalSplits;
    }

    @Override
    public void setThemTripUuid(String themTripUuid) {
        this.themTripUuid = themTripUuid;
    }

    @Override
    public void setThemUnitTotalDistance(String themUnitTotalDistance) {
        this.themUnitTotalDistance = themUnitTotalDistance;
    }

    @Override
    public void updateMeUnitValuesForUI() {
        // With metric units, 1500 s over 5000 m gives 1500 / (5000 / 1000) = 300 s per kilometre,
        // then formatted as elapsed time.
        double meTotalDistance = meTotalSplits.get(0).getDistance();
        double meTotalTime = meTotalSplits.get(0).getTime();
        if(usingMetricUnits) {
            meUnitAveragePace = rkDisplayUtilsWrapper.formatElapsedTime((meTotalTime / (meTotalDistance / 1000)));
        } else {
            // 1609.344 is the number of metres in a mile, so the average is seconds per mile.
            meUnitAveragePace = rkDisplayUtilsWrapper.formatElapsedTime((meTotalTime / (meTotalDistance / 1609.344)));
        }

        // A new list is built on every call, so repeated updates replace the old paces instead of
        // appending to them.
        meUnitSplitsPace = new ArrayList<>();

        if(usingMetricUnits) {
            for(ComparisonSplit split : meKmSplits) {
                //only add complete splits
                if(split.getDistance() >= 1000) {
                    // Time per metre scaled to a full kilometre, e.g. 290 s over 1000 m gives 290
                    // s; a final 800 m split is skipped by the check above.
                    double paceInSeconds = (split.getTime() / split.getDistance()) * 1000;
                    meUnitSplitsPace.add(rkDisplayUtilsWrapper.formatElapsedTime(paceInSeconds));
                }
            }
        } else {
            for(ComparisonSplit split : meMileSplits) {
                //only add complete splits
                if(split.getDistance() >= 1609.344) {
                    // Same scaling for miles, e.g. 480 s over 1609.344 m gives 480 s per mile; a
                    // shorter final split is not added.
                    double paceInSeconds = (split.getTime() / split.getDistance()) * 1609.344;
                    meUnitSplitsPace.add(rkDisplayUtilsWrapper.formatElapsedTime(paceInSeconds));
                }
            }
        }
    }

    @Override
    public void updateThemUnitValuesForUI() {
        // Same steps as updateMeUnitValuesForUI, applied to the other participant's total,
        // kilometre and mile splits.
        double themTotalDistance = themTotalSplits.get(0).getDistance();
        double themTotalTime = themTotalSplits.get(0).getTime();
        if(usingMetricUnits) {
            themUnitAveragePace = rkDisplayUtilsWrapper.formatElapsedTime((themTotalTime / (themTotalDistance / 1000)));
        } else {
            themUnitAveragePace = rkDisplayUtilsWrapper.formatElapsedTime((themTotalTime / (themTotalDistance / 1609.344)));
        }

        // Rebuilt on each call, so it always matches the current split lists and unit choice.
        themUnitSplitsPace = new ArrayList<>();

        if(usingMetricUnits) {
            for(ComparisonSplit split : themKmSplits) {
                // Only full-kilometre splits are kept, so this list can be shorter than
                // themKmSplits.
                if(split.getDistance() >= 1000) {
                    double paceInSeconds = (split.getTime() / split.getDistance()) * 1000;
                    themUnitSplitsPace.add(rkDisplayUtilsWrapper.formatElapsedTime(paceInSeconds));
                }
            }
        } else {
            for(ComparisonSplit split : themMileSplits) {
                if(split.getDistance() >= 1609.344) {
                    double paceInSeconds = (split.getTime() / split.getDistance()) * 1609.344;
                    themUnitSplitsPace.add(rkDisplayUtilsWrapper.formatElapsedTime(paceInSeconds));
                }
            }
        }
    }
}
