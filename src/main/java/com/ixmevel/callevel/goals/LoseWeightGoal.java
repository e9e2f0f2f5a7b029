/*
 * Weight-loss goal that holds a start weight and an amount to lose, from which the target weight
 * is derived. Both weights are saved in kilograms, to JSON under the keys StartWeight and
 * AmmountToLose and to a Parcel after the base Goal fields, and are read back in the same order.
 * Display methods convert the amount to the user's preferred units and combine it with the
 * completion percent from the base class.
 */
package com.ixmevel.callevel.goals;

import com.ixmevel.callevel.goals.model.GoalType;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.ixmevel.callevel.core.measurement.Weight;
import com.ixmevel.callevel.core.measurement.Weight.WeightUnits;
import com.ixmevel.callevel.core.util.RkSpannableStringBuilder;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.R;
import com.google.gson.JsonObject;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LoseWeightGoal extends Goal {
    /**
     * Create a {@code Creator} to generate instances of this class from a {@link Parcel}.
     */
    public static final Parcelable.Creator<LoseWeightGoal> CREATOR = new Parcelable.Creator<LoseWeightGoal>() {
        @Override
        public LoseWeightGoal createFromParcel(final Parcel in) {
            return new LoseWeightGoal(in);
        }

        @Override
        public LoseWeightGoal[] newArray(final int size) {
            return new LoseWeightGoal[size];
        }
    };

    /**
     * Units for every stored number; reading and writing both use it, so changing it would misread
     * data already saved.
     */
    private static final Weight.WeightUnits JSON_UNITS = Weight.WeightUnits.KILOGRAMS;

    private Weight startWeight;
    private Weight amountToLose;

    public LoseWeightGoal() {
    }

    // Parcel Constructor
    public LoseWeightGoal(Parcel in) {
        super(in);
        startWeight = new Weight(in.readDouble(), JSON_UNITS);
        amountToLose = new Weight(in.readDouble(), JSON_UNITS);
    }

    public Weight getAmountToLose() {
        return amountToLose;
    }

    /**
     * Formats the amount to lose in the user's preferred units and renders the string resource as
     * HTML.
     */
    @Override
    public CharSequence getCompletionString(Context context, String userName) {
        RkSpannableStringBuilder sb = new RkSpannableStringBuilder();
        WeightUnits units = RKPreferenceManager.getInstance(context).getWeightUnits();
        String completionString = context.getString(R.string.goals_loseWeightCompletion, userName, amountToLose.toString(units, 0, 2, context));
        sb.append(Html.fromHtml(completionString));
        return sb;
    }

    /**
     * Returns this goal's data as a {@link JSONObject}.
     */
    @Override
    public JSONObject getJsonData() throws JSONException {
        final JSONObject jsonData = new JSONObject();
        jsonData.put("StartWeight", startWeight.getWeightMagnitude(JSON_UNITS));
        jsonData.put("AmmountToLose", amountToLose.getWeightMagnitude(JSON_UNITS));
        return jsonData;
    }

    @Override
    public CharSequence getPastGoalSummary(boolean showFullStats, Context context) {
        String summary = context.getString(R.string.goals_loseWeightGoal);
        return generatePastGoalSummary(context, summary);
    }

    @Override
    public CharSequence getPastGoalTitle(boolean showFullStats, Context context) {
        RkSpannableStringBuilder sb = new RkSpannableStringBuilder();
        WeightUnits units = RKPreferenceManager.getInstance(context).getWeightUnits();
        double amountToLoseMagnitude = amountToLose.getWeightMagnitude(units);
        // Amount lost is estimated from the completion percent: 10 kg to lose at 30% gives 3 kg
        // lost.
        double amountLostMagnitude = amountToLoseMagnitude * getCompletionPercent() / 100.0;

        int currentStringId = R.string.goals_loseWeightDetails;
        if (showFullStats) {
            currentStringId = R.string.goals_loseWeightDetailsHighlight;
        }

        // Both figures are rounded to whole numbers in the user's units; showFullStats only picks
        // the highlighted string resource.
        String summary = context.getString(currentStringId, String.format("%.0f", amountLostMagnitude),
                String.format("%.0f", amountToLoseMagnitude), units.getUiString(context));

        sb.append(Html.fromHtml(summary));
        return sb;
    }

    /**
     * Active while under 100% and its target date is unset or still ahead.
     */
    @Override
    public boolean isActiveGoal() {
        return getCompletionPercent() < 100 && (getTargetDate() == null || getTargetDate().after(new Date()));
    }

    public Weight getStartWeight() {
        return startWeight;
    }

    @Override
    public String getSummary(Context context) {
        WeightUnits units = RKPreferenceManager.getInstance(context.getApplicationContext()).getWeightUnits();
        return context.getString(R.string.goals_loseWeightSummary, amountToLose.toString(units, 1, 2, context));
    }

    public Weight getTargetWeight() {
        // Derived in kilograms as start minus amount to lose, e.g. 90 − 10 = 80 kg; it is not
        // stored.
        return new Weight(startWeight.getWeightMagnitude(WeightUnits.KILOGRAMS) - amountToLose.getWeightMagnitude(WeightUnits.KILOGRAMS), WeightUnits.KILOGRAMS);
    }

    @Override
    public GoalType getType() {
        return GoalType.WEIGHT_LOSS;
    }

    public void setAmountToLose(Weight amountToLose) {
        this.amountToLose = amountToLose;
    }

    @Override
    public void setJsonData(JsonObject jsonData) {
        // Expects both keys to be present; their spelling must match getJsonData exactly.
        startWeight = new Weight(jsonData.get("StartWeight").getAsDouble(), JSON_UNITS);
        amountToLose = new Weight(jsonData.get("AmmountToLose").getAsDouble(), JSON_UNITS);
    }

    public void setStartWeight(Weight startWeight) {
        this.startWeight = startWeight;
    }

    /**
     * Writes this {@link Goal} to a {@link Parcel}.
     */
    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        super.writeToParcel(out, flags);
        out.writeDouble(startWeight.getWeightMagnitude(JSON_UNITS));
        out.writeDouble(amountToLose.getWeightMagnitude(JSON_UNITS));
    }
}
