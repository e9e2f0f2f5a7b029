/*
 * Holds the shared state and behavior of goals measured by distance: a target distance and the
 * distance covered so far, both kept as Distance objects. Both values travel in meters through the
 * JSON payload (getJsonData and setJsonData) and through the Parcel (the Parcel constructor and
 * writeToParcel). The title converts them to kilometers or miles according to the user's metric
 * preference. Subclasses supply the Parcelable creator, goal type, summary and completion text,
 * while setJsonData falls back on the completion percent when the payload has no explicit progress
 * value.
 */
package com.ixmevel.callevel.goals;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcel;
import android.text.Html;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.util.RKFormatNumberUtils;
import com.ixmevel.callevel.core.util.RkSpannableStringBuilder;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.google.gson.JsonObject;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The missing-CREATOR lint check is suppressed because this class is abstract; concrete subclasses
 * such as LongestDistanceGoal declare their own creator.
 */
@SuppressLint("ParcelCreator")
public abstract class DistanceGoal extends Goal {
    /**
     * Unit for every magnitude written to or read from the JSON payload, so a 5 km target is
     * stored as 5000.
     */
    private static final Distance.DistanceUnits DISTANCE_JSON_DATA_UNITS = Distance.DistanceUnits.METERS;

    protected Distance progressDistance;
    protected Distance distance;

    public DistanceGoal() {
    }

    public DistanceGoal(Parcel in) {
        // Base Goal fields are read first, and the two doubles after them must follow the order
        // writeToParcel uses: target distance, then progress, both in meters.
        super(in);
        distance = new Distance(in.readDouble(), Distance.DistanceUnits.METERS);
        progressDistance = new Distance(in.readDouble(), Distance.DistanceUnits.METERS);
    }

    public Distance getDistance() {
        return distance;
    }

    @Override
    public JSONObject getJsonData() throws JSONException {
        JSONObject distanceGoalJson = new JSONObject();

        distanceGoalJson.put("ActivityType", activityType.getName());
        // Both magnitudes go out in meters, which is the unit setJsonData uses when reading them
        // back.
        distanceGoalJson.put("Distance", distance.getDistanceMagnitude(DISTANCE_JSON_DATA_UNITS));
        distanceGoalJson.put("CurrentProgressValue", progressDistance.getDistanceMagnitude(DISTANCE_JSON_DATA_UNITS));
        distanceGoalJson.put("milestoneReached", getMilestoneReached());

        return distanceGoalJson;
    }

    @Override
    public CharSequence getPastGoalSummary(boolean hightlight, Context context) {
        return generatePastGoalSummary(context, activityType.getActivityUiString(context));
    }

    @Override
    public CharSequence getPastGoalTitle(boolean highlight, Context context) {
        final RkSpannableStringBuilder ssb = new RkSpannableStringBuilder();

        // The display unit follows the user's metric preference, and both values are converted to
        // it before formatting, so 4500 m of a 10000 m target shows as 4.5 of 10 kilometers.
        Distance.DistanceUnits distanceDisplayUnits;
        if (RKPreferenceManager.getInstance(context).getMetricUnits()) {
            distanceDisplayUnits = Distance.DistanceUnits.KILOMETERS;
        } else {
            distanceDisplayUnits = Distance.DistanceUnits.MILES;
        }
        // The highlight flag only chooses between two string resources, and both receive the
        // formatted progress, the formatted target and the unit label.
        ssb.append(Html.fromHtml(context.getString(highlight ? R.string.goals_distanceDetailsHighlight : R.string.goals_distanceDetails,
                RKFormatNumberUtils.formattedNumber(progressDistance.getDistanceMagnitude(distanceDisplayUnits)),
                RKFormatNumberUtils.formattedNumber(distance.getDistanceMagnitude(distanceDisplayUnits)),
                distanceDisplayUnits.getUiString(context))));
        return ssb;
    }

    /**
     * A one-off distance goal: active while under 100% and its target date is unset or still ahead.
     */
    @Override
    public boolean isActiveGoal() {
        // Date.after is strict, so a target date equal to the current instant already counts as
        // inactive, and reaching 100 percent ends the goal whatever the date.
        return getCompletionPercent() < 100 && (getTargetDate() == null || getTargetDate().after(new Date()));
    }

    public Distance getProgressDistance() {
        return progressDistance;
    }

    public void setDistance(Distance distance) {
        this.distance = distance;
    }

    @Override
    public void setJsonData(JsonObject jsonData) {
        // ActivityType and Distance are required keys here; only the progress value and the
        // milestone flag may be absent.
        activityType = ActivityType.activityTypeFromName(jsonData.get("ActivityType").getAsString());
        distance = new Distance(jsonData.get("Distance").getAsDouble(), DISTANCE_JSON_DATA_UNITS);

        // For a 10000 m target at 45 percent completion the fallback below gives 4500 m, and
        // dividing by 100.0 keeps that computation in floating point.
        if (jsonData.has("CurrentProgressValue")) {
            progressDistance = new Distance(jsonData.get("CurrentProgressValue").getAsDouble(), DISTANCE_JSON_DATA_UNITS);
        } else {
            //without a progress value, derive the progress distance from the completion percent
            progressDistance = new Distance(
                    distance.getDistanceMagnitude(DISTANCE_JSON_DATA_UNITS) * (getCompletionPercent() / 100.0),
                    DISTANCE_JSON_DATA_UNITS);
        }

        // An absent milestone flag resets it to false instead of keeping an earlier value.
        if (jsonData.has("milestoneReached")) {
            setMilestoneReached(jsonData.get("milestoneReached").getAsBoolean());
        } else{
            setMilestoneReached(false);
        }
    }

    public void setProgressDistance(Distance progressDistance) {
        this.progressDistance = progressDistance;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields in meters, in the same order the Parcel constructor reads
        // them.
        dest.writeDouble(distance.getDistanceMagnitude(Distance.DistanceUnits.METERS));
        dest.writeDouble(progressDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS));
    }

    @Override
    public CharSequence getCurrentGoalTitle(boolean highlight, Context context) {
        // Adds nothing of its own; the current-goal title comes entirely from Goal.
        return super.getCurrentGoalTitle(highlight, context);
    }
}
