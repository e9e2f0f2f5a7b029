/*
 * Models a goal of finishing a race. The race is identified by a race activity type and a race
 * type within it, and may also have a race name and a target pace. Both identifiers are stored as
 * integer values in JSON and in the Parcel. On reading, the race type is looked up among the race
 * types of the activity type resolved just before it, so the activity must always be read first.
 * setJsonData also accepts both identifiers as strings and derives the trip ActivityType from the
 * race activity, and a non-empty race name takes the place of the race type label in titles and
 * completion text.
 */
package com.ixmevel.callevel.goals;

import com.ixmevel.callevel.goals.model.GoalType;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;

import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.core.util.RkSpannableStringBuilder;
import com.ixmevel.callevel.pro.R;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.json.JSONException;
import org.json.JSONObject;

public class FinishRaceGoal extends Goal {

    private RaceActivityType raceActivityType;
    private RaceType raceType;
    /**
     * Null or empty means titles and completion text fall back to the race type label.
     */
    private String raceName;
    /**
     * Null when no pace is set; the Parcel marks its presence with a flag and JSON leaves the key
     * out.
     */
    private Double targetPace;

    public static final Parcelable.Creator<FinishRaceGoal> CREATOR = new Parcelable.Creator<FinishRaceGoal>() {
        @Override
        public FinishRaceGoal createFromParcel(Parcel in) {
            return new FinishRaceGoal(in);
        }

        @Override
        public FinishRaceGoal[] newArray(int size) {
            return new FinishRaceGoal[size];
        }
    };

    public FinishRaceGoal() {
    }

    public FinishRaceGoal(Parcel in) {
        super(in);

        // Parcel layout after the base fields: activity value, race type value, name, then a pace
        // flag followed by the pace only when the flag is set.
        raceActivityType = RaceActivityType.fromValue(in.readInt());

        int raceTypeId = in.readInt();
        // The id is matched only against the resolved activity's race types, and with no match
        // raceType stays null.
        for (RaceType raceType : raceActivityType.getRaceTypes()) {
            if (raceType.getValue() == raceTypeId) {
                this.raceType = raceType;
                break;
            }
        }

        raceName = in.readString();

        int paceFlag = in.readInt();
        // Any positive flag means a pace double follows.
        if(paceFlag > 0) {
            this.targetPace = in.readDouble();
        }

    }

    @Override
    public CharSequence getCompletionString(Context context, String userName) {
        final RkSpannableStringBuilder ssb = new RkSpannableStringBuilder();

        // A non-empty race name gives the named completion text; otherwise the race type label
        // fills the same slot.
        if(raceName != null && !TextUtils.isEmpty(raceName)) {
            ssb.append(Html.fromHtml(context.getString(R.string.goals_finishRaceCompletionWithName, userName, raceActivityType.getPastTenseActivityLabel(), raceName)));
        } else {
            ssb.append(Html.fromHtml(context.getString(R.string.goals_finishRaceCompletion, userName, raceActivityType.getPastTenseActivityLabel(), raceType.getLabel())));
        }

        return ssb;
    }

    @Override
    public JSONObject getJsonData() throws JSONException {
        JSONObject json = new JSONObject();
        // Both identifiers go out as integers, although setJsonData also accepts their string
        // forms.
        json.put("RaceActivityType", raceActivityType.getValue());
        json.put("raceType", raceType.getValue());
        // An absent name or pace leaves its key out entirely.
        if(raceName != null) {
            json.put("raceName", raceName);
        }
        if(targetPace != null) {
            json.put("targetPace", targetPace);
        }
        return json;
    }

    @Override
    public CharSequence getPastGoalSummary(boolean hightlight, Context context) {
        return generatePastGoalSummary(context, context.getString(R.string.goals_finishRaceGoal));
    }

    @Override
    public CharSequence getPastGoalTitle(boolean hightlight, Context context) {
        if(raceName != null && !TextUtils.isEmpty(raceName)) {
            return raceName;
        } else {
            return raceType.getLabel();
        }
    }

    public RaceActivityType getRaceActivityType() {
        return raceActivityType;
    }

    public Distance getRaceDistance() {
        return raceType.getDistance();
    }

    public RaceType getRaceType() {
        return raceType;
    }

    @Override
    public String getSummary(Context context) {
        // Stays empty when the activity matches none of the four cases, and formatting an empty
        // string returns it unchanged.
        String summaryBlurb = "";

        switch (raceActivityType) {
            case RUNNING:
                summaryBlurb = context.getString(R.string.goals_finishRaceSummary_run);
                break;
            case WALKING:
                summaryBlurb = context.getString(R.string.goals_finishRaceSummary_walk);
                break;
            case CYCLING:
                summaryBlurb = context.getString(R.string.goals_finishRaceSummary_bike);
                break;
            case TRIATHLON:
                // Only the triathlon text receives the race type label as a resource argument.
                summaryBlurb = context.getString(R.string.goals_finishRaceSummary_triathlon, raceType.getLabel());
                break;
        }

        // Every blurb then goes through String.format with the race type label, filling any format
        // specifier left in the resource text.
        summaryBlurb = String.format(summaryBlurb, raceType.getLabel());

        return summaryBlurb;
    }

    public Double getTargetPace() {
        return targetPace;
    }

    @Override
    public GoalType getType() {
        return GoalType.FINISH_RACE;
    }

    /**
     * Active while under 100% and its race date is unset or still ahead.
     */
    @Override
    public boolean isActiveGoal() {
        // Date.after is strict, so a race dated at the current instant is already inactive.
        return getCompletionPercent() < 100 && (getTargetDate() == null || getTargetDate().after(new java.util.Date()));
    }

    public boolean isMetric() {
        return raceType.isMetric();
    }

    @Override
    public void setJsonData(JsonObject jsonData) {
        // Each identifier may arrive as a number, its value, or as a string, in which case the
        // activity is found by label and the race type by its toString form.
        JsonPrimitive raceActivityTypeElement = jsonData.get("RaceActivityType").getAsJsonPrimitive();
        if(raceActivityTypeElement.isNumber()) {
            raceActivityType = RaceActivityType.fromValue(raceActivityTypeElement.getAsInt());
        } else {
            raceActivityType = RaceActivityType.fromLabel(raceActivityTypeElement.getAsString());
        }

        JsonPrimitive raceTypeElement = jsonData.get("raceType").getAsJsonPrimitive();
        if(raceTypeElement.isNumber()) {
            int raceTypeId = raceTypeElement.getAsInt();
            for (RaceType raceType : raceActivityType.getRaceTypes()) {
                if (raceType.getValue() == raceTypeId) {
                    this.raceType = raceType;
                    break;
                }
            }
        } else {
            String raceTypeName = raceTypeElement.getAsString();
            for (RaceType raceType : raceActivityType.getRaceTypes()) {
                if (raceType.toString().equals(raceTypeName)) {
                    this.raceType = raceType;
                    break;
                }
            }
        }

        // Any race activity other than running, walking or cycling, such as TRIATHLON, maps to
        // ActivityType.OTHER.
        switch(raceActivityType) {
            case RUNNING:
                activityType = ActivityType.RUN;
                break;
            case WALKING:
                activityType = ActivityType.WALK;
                break;
            case CYCLING:
                activityType = ActivityType.BIKE;
                break;
            default:
                activityType = ActivityType.OTHER;
                break;
        }

        // Name and pace are only overwritten when their keys are present, so an absent key keeps
        // the field's current value.
        if(jsonData.has("raceName")) {
            raceName = jsonData.get("raceName").getAsString();
        }

        if(jsonData.has("targetPace")) {
            targetPace = jsonData.get("targetPace").getAsDouble();
        }

    }

    public void setRaceActivityType(RaceActivityType raceActivityType) {
        this.raceActivityType = raceActivityType;
    }

    public void setRaceType(RaceType raceType) {
        this.raceType = raceType;
    }

    public void setTargetPace(Double targetPace) {
        this.targetPace = targetPace;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(raceActivityType.getValue());
        dest.writeInt(raceType.getValue());

        // writeString accepts null, so an unnamed race reads back as null.
        dest.writeString(raceName);

        // Writes 1 followed by the pace, or just 0, matching the flag check in the Parcel
        // constructor.
        if(targetPace != null) {
            dest.writeInt(1);
            dest.writeDouble(targetPace);
        } else {
            dest.writeInt(0);
        }

    }
}
