/*
 * Models a goal of doing one activity a set number of times a week and counts matching trips week
 * by week. Trips come from TripManager, filtered by activity type and by the goal's start and
 * target dates. generateWeekBins turns the span from the start date to a final date into
 * week-start dates, and getDateTripCountList counts each trip into the latest bin starting at or
 * before it, returning one pair per bin sorted by date. Frequency, progress value and user id are
 * stored both in parcels and in JSON, and the JSON form also carries the activity type.
 */
package com.ixmevel.callevel.goals;

import com.ixmevel.callevel.goals.model.GoalType;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import androidx.core.util.Pair;

import com.ixmevel.callevel.core.util.RkSpannableStringBuilder;
import com.ixmevel.callevel.database.managers.TripManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeeklyFrequencyGoal extends Goal {
    /**
     * Target count per week; also used as the plural quantity that picks the wording of the texts.
     */
    private int frequency;
    private int currentProgressValue;
    private long userId;

    /**
     * Run, walk and bike, the same three activities getSummary has wording for.
     */
    public static final ActivityType[] GOAL_ACTIVITY_TYPES = {ActivityType.RUN, ActivityType.WALK, ActivityType.BIKE};

    public WeeklyFrequencyGoal() {
        super();
    }

    public WeeklyFrequencyGoal(Parcel in) {
        // Reads must follow writeToParcel's order exactly: base fields first, then frequency,
        // progress value and user id.
        super(in);
        frequency = in.readInt();
        currentProgressValue = in.readInt();
        userId = in.readLong();
    }

    public CharSequence getCompletionString(Context context, String goalCreatorName) {
        RkSpannableStringBuilder retVal = new RkSpannableStringBuilder();
        String activityTypeString = activityType.getUiStringPastTense(context);

        // Frequency is passed twice: as the quantity that chooses the plural form and as the last
        // format argument.
        retVal.append(Html.fromHtml(context.getResources().getQuantityString(R.plurals.goals_frequencyCompletion,
                                                                             frequency, goalCreatorName,
                                                                             activityTypeString, frequency)));

        return retVal;
    }

    public String getSummary(Context context) {
        final String summaryFormat;

        // Only run, bike and walk have summary wording; any other activity returns an empty
        // string, and a null activityType throws NullPointerException in the switch.
        switch(activityType)
        {
            case RUN:
                summaryFormat = context.getResources().getQuantityString(R.plurals.goals_weeklyFrequency_run, frequency);
                return String.format(summaryFormat, frequency);
            case BIKE:
                summaryFormat = context.getResources().getQuantityString(R.plurals.goals_weeklyFrequency_bike, frequency);
                return String.format(summaryFormat, frequency);
            case WALK:
                summaryFormat = context.getResources().getQuantityString(R.plurals.goals_weeklyFrequency_walk, frequency);
                return String.format(summaryFormat, frequency);
            default:
                return "";
        }
    }

    public CharSequence getPastGoalSummary(boolean isFreePastGoalWithPastProGoal, Context context) {
        return generatePastGoalSummary(context, context.getString(R.string.goals_frequencyPastSummary,
                                                                  activityType.getActivityUiString(context)));
    }

    public CharSequence getPastGoalTitle(boolean isFreePastGoalWithPastProGoal, Context context) {
        RkSpannableStringBuilder retVal = new RkSpannableStringBuilder();

        retVal.append(Html.fromHtml(context.getString(R.string.goals_frequencyPastTitle, frequency)));

        return retVal;
    }

    public int getCurrentProgressValue() {
        return currentProgressValue;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    @Override
    public boolean isActiveGoal() {
        // Active only while no end date is recorded and the target date is absent or still in the
        // future.
        return getEndDate() == null && (getTargetDate() == null || getTargetDate().after(new Date()));
    }

    public List<Date> generateWeekBins(Date finalDate, int weekStartsOn) {
        return generateBinsFromDates(getStartDate(), finalDate, weekStartsOn);
    }

    public static Parcelable.Creator<WeeklyFrequencyGoal> CREATOR = new Parcelable.Creator<WeeklyFrequencyGoal>() {
        @Override
        public WeeklyFrequencyGoal createFromParcel(Parcel source) {
            return new WeeklyFrequencyGoal(source);
        }

        @Override
        public WeeklyFrequencyGoal[] newArray(int size) {
            return new WeeklyFrequencyGoal[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first, matching the order the Parcel constructor reads.
        super.writeToParcel(dest, flags);

        dest.writeInt(frequency);
        dest.writeInt(currentProgressValue);
        dest.writeLong(userId);
    }

    /**
     * weekStartsOn is a Calendar day constant. Example with Calendar.MONDAY: a start on Wednesday
     * the 10th moves back to Monday the 8th, keeping the time of day; an end on Tuesday the 23rd
     * then yields bins for the 8th, 15th and 22nd.
     */
    private static List<Date> generateBinsFromDates(Date startDate, Date endDate, int weekStartsOn) {
        Calendar weekCalendar = Calendar.getInstance();
        weekCalendar.setFirstDayOfWeek(weekStartsOn);
        weekCalendar.setTime(startDate);
        weekCalendar.set(Calendar.DAY_OF_WEEK, weekCalendar.getFirstDayOfWeek());

        Date beginningOfWeek = weekCalendar.getTime();
        Calendar endDateCal = Calendar.getInstance();
        endDateCal.setTime(endDate);

        List<Date> retVal = new ArrayList<Date>();
        while (weekCalendar.before(endDateCal)) {
            retVal.add(weekCalendar.getTime());
            weekCalendar.add(Calendar.DAY_OF_WEEK, 7);
        }

        // If the end date is not after the first week start, the loop adds nothing, so the one
        // week start is returned alone.
        if (retVal.isEmpty()) {
            retVal.add(beginningOfWeek);
        }

        return retVal;
    }

    public Single<List<Pair<Date, Integer>>> getDateTripCountList(TripManager tripManager, final List<Date> dateList) {
        // Every bin starts at zero so that weeks with no trips still appear in the result.
        final Map<Date, Integer> dummyMap = new HashMap<>(dateList.size());
        for (Date currDate : dateList) {
            dummyMap.put(currDate, 0);
        }

        return getAllTripsForGoal(tripManager)
            .reduce(dummyMap, (accum, currTrip) -> {
                Date collectionDate = null;
                // dateList must be in ascending order and each trip must start at or after its
                // first date so that a bin is found. Example: with bins for the 8th, 15th and
                // 22nd, a trip on the 17th stops the loop at the 22nd and is counted under the
                // 15th.
                for (Date currDate : dateList) {
                    if (currDate.compareTo(currTrip.getStartTime()) > 0) {
                        // Getting too big
                        break;
                    }
                    collectionDate = currDate;
                }

                final Integer currCount = accum.get(collectionDate);
                accum.put(collectionDate, currCount + 1);

                return accum;
            }).flatMapObservable( tripCounts -> {
                List<Pair<Date, Integer>> retVal = new ArrayList<>();
                for (Map.Entry<Date, Integer> currEntry : tripCounts.entrySet()) {
                    Pair<Date, Integer> currPair = Pair.create(currEntry.getKey(), currEntry.getValue());
                    retVal.add(currPair);
                }

                return Observable.fromIterable(retVal);

            }).toSortedList((lhs, rhs) -> lhs.first.compareTo(rhs.first));
    }

    public boolean requiresEliteForInsights()
    {
        return false;
    }

    public Observable<HistoricalTrip> getAllTripsForGoal(TripManager tripManager)
    {
        // The bounds are strict, so a trip starting exactly at the goal's start or target time is
        // excluded; with no target date there is no upper limit.
        return tripManager.getSavedTripsObservable().filter(trip -> (trip.getActivityType() == activityType)
                && (trip.getStartDate() > getStartDate().getTime())
                && ((getTargetDate() == null) || (trip.getStartDate() < getTargetDate().getTime())));
    }

    @Override
    public JSONObject getJsonData() throws JSONException {
        // The keys match the ones setJsonData reads back.
        JSONObject retVal = new JSONObject();

        retVal.put("Frequency", frequency);
        retVal.put("ActivityType", activityType.getName());
        retVal.put("CurrentProgressValue", currentProgressValue);
        retVal.put("UserId", userId);

        return retVal;    }

    @Override
    public void setJsonData(JsonObject jsonData) {
        // Each key must be present: Gson's get returns null for a missing key, and the getAs call
        // on it then throws.
        frequency = jsonData.get("Frequency").getAsInt();
        activityType = ActivityType.activityTypeFromName(jsonData.get("ActivityType").getAsString());
        currentProgressValue = jsonData.get("CurrentProgressValue").getAsInt();
        userId = jsonData.get("UserId").getAsLong();
    }
    public GoalType getType() {
        return GoalType.ACTIVITY_FREQUENCY;
    }
}
