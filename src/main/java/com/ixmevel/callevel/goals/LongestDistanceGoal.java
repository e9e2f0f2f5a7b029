/*
 * A concrete distance goal for the longest single activity. It adds to DistanceGoal the Parcelable
 * creator, the goal type and the user-facing summary and completion text. Both texts show the
 * target distance in kilometers or miles according to the user's metric preference.
 */
package com.ixmevel.callevel.goals;

import com.ixmevel.callevel.goals.model.GoalType;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.util.RkSpannableStringBuilder;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.model.ActivityType;

public class LongestDistanceGoal extends DistanceGoal {
    /**
     * Rebuilds instances through the Parcel constructor, which leaves all reading to DistanceGoal
     * and Goal.
     */
    public static final Parcelable.Creator<LongestDistanceGoal> CREATOR = new Parcelable.Creator<LongestDistanceGoal>() {
        @Override
        public LongestDistanceGoal createFromParcel(Parcel in) {
            return new LongestDistanceGoal(in);
        }

        @Override
        public LongestDistanceGoal[] newArray(int size) {
            return new LongestDistanceGoal[size];
        }
    };

    public LongestDistanceGoal() {
    }

    public LongestDistanceGoal(Parcel in) {
        super(in);
    }

    @Override
    public CharSequence getCompletionString(Context context, String userName) {
        final RkSpannableStringBuilder ssb = new RkSpannableStringBuilder();

        // Unit choice mirrors DistanceGoal.getPastGoalTitle: kilometers when the metric preference
        // is on, otherwise miles.
        Distance.DistanceUnits distanceDisplayUnits;
        if (RKPreferenceManager.getInstance(context).getMetricUnits()) {
            distanceDisplayUnits = Distance.DistanceUnits.KILOMETERS;
        } else {
            distanceDisplayUnits = Distance.DistanceUnits.MILES;
        }

        // The completion text names the user, the past-tense activity and the target distance, not
        // the progress.
        ssb.append(Html.fromHtml(context.getString(R.string.goals_longestDistanceCompletion,
                userName,
                activityType.getUiStringPastTense(context),
                distance.toString(distanceDisplayUnits, 0, 2, context))));
        return ssb;
    }

    @Override
    public String getSummary(Context context) {
        Distance.DistanceUnits distanceDisplayUnits;

        if (RKPreferenceManager.getInstance(context).getMetricUnits()) {
            distanceDisplayUnits = Distance.DistanceUnits.KILOMETERS;
        } else {
            distanceDisplayUnits = Distance.DistanceUnits.MILES;
        }

        String readableDistance = getDistance().toString(distanceDisplayUnits, 0, 2, context);
        // Only run, walk, bike and swimming have summary strings, so any other activity type
        // returns an empty string.
        if(activityType == ActivityType.RUN) {
            return context.getString(R.string.goals_longestDistanceSummary_run, readableDistance);
        }
        if(activityType == ActivityType.WALK) {
            return context.getString(R.string.goals_longestDistanceSummary_walk, readableDistance);
        }
        if(activityType == ActivityType.BIKE) {
            return context.getString(R.string.goals_longestDistanceSummary_bike, readableDistance);
        }
        if(activityType == ActivityType.SWIMMING) {
            return context.getString(R.string.goals_longestDistanceSummary_swim, readableDistance);
        }

        return "";
    }

    @Override
    public GoalType getType() {
        return GoalType.RACE_DISTANCE;
    }
}
