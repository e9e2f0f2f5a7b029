/*
 * A DistanceGoal that reports a target total distance: it renders a completion message and a
 * one-line summary, showing the distance in kilometers or miles according to the user's metric
 * preference. It adds no state of its own, so parceling is left to DistanceGoal, and CREATOR
 * rebuilds instances through the Parcel constructor. Its type is always TOTAL_DISTANCE.
 */
package com.ixmevel.callevel.goals;

import com.ixmevel.callevel.goals.model.GoalType;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits;
import com.ixmevel.callevel.core.util.RkSpannableStringBuilder;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.model.ActivityType;

public class TotalDistanceGoal extends DistanceGoal {
    public TotalDistanceGoal() {
        super();
    }

    public TotalDistanceGoal(Parcel in) {
        // All fields are read by DistanceGoal, since this class writes nothing extra to the
        // parcel.
        super(in);
    }

    @Override
    public CharSequence getCompletionString(Context context, String goalCreatorName) {
        RkSpannableStringBuilder retVal = new RkSpannableStringBuilder();

        // The stored distance keeps its own unit and is converted only for display, to kilometers
        // when metric units are preferred and to miles otherwise.
        DistanceUnits unitsToUse = (RKPreferenceManager.getInstance(context).getMetricUnits()) ? 
    		                       DistanceUnits.KILOMETERS : DistanceUnits.MILES;
        
        // The resource is parsed as HTML, so markup in it becomes styled spans; its arguments are
        // the creator's name, the past-tense activity and the formatted distance.
        retVal.append(Html.fromHtml(context.getString(R.string.goals_totalDistanceCompletion, goalCreatorName,
                                                      activityType.getUiStringPastTense(context),
                                                      distance.toString(unitsToUse, context))));

        return retVal;
    }

    @Override
    public String getSummary(Context context) {
        String retVal = "";
        // The preference lookup uses the application context rather than the caller's context.
        final Context appContext = context.getApplicationContext();

        final DistanceUnits unitsToUse = (RKPreferenceManager.getInstance(appContext).getMetricUnits()) ?
                                         DistanceUnits.KILOMETERS : DistanceUnits.MILES;
        final String displayDistance = getDistance().toString(unitsToUse, 0, 2, context);

        // Only run, walk, bike and swimming have summary strings; any other activity type returns
        // the empty string set above.
        if (activityType == ActivityType.RUN) {
            retVal = context.getString(R.string.goals_totalDistanceSummary_run, displayDistance);
        } else if (activityType == ActivityType.WALK) {
            retVal = context.getString(R.string.goals_totalDistanceSummary_walk, displayDistance);
        } else if (activityType == ActivityType.BIKE) {
            retVal = context.getString(R.string.goals_totalDistanceSummary_bike, displayDistance);
        } else if (activityType == ActivityType.SWIMMING) {
            retVal = context.getString(R.string.goals_totalDistanceSummary_swim, displayDistance);
        }

        return retVal;
    }

    /**
     * Paired with the Parcel constructor so goals of this type can be recreated after being passed
     * between components.
     */
    public static final Parcelable.Creator<TotalDistanceGoal> CREATOR = new Parcelable.Creator<TotalDistanceGoal>() {
        @Override
        public TotalDistanceGoal createFromParcel(Parcel source) {
            return new TotalDistanceGoal(source);
        }

        @Override
        public TotalDistanceGoal[] newArray(int size) {
            return new TotalDistanceGoal[size];
        }
    };

    public GoalType getType() {
        return GoalType.TOTAL_DISTANCE;
    }
}
