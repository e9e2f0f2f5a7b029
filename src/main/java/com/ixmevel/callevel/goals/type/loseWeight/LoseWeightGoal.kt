/*
 * Models a goal to lose a set amount of body weight from a starting weight. Both weights are
 * stored in kilograms, in the JSON data and in the Parcel form, and are shown in the user's
 * preferred weight units. Progress exists only as the inherited completionPercent, so weight lost
 * and weight left are derived from it and amountToLose. startWeight and amountToLose stay unset
 * until setJsonData, the Parcel constructor or a caller assigns them, and reading them earlier
 * throws.
 */
package com.ixmevel.callevel.goals.type.loseWeight

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import com.ixmevel.callevel.core.extensions.toStringWithAtMostOneDecimalPlace
import com.ixmevel.callevel.core.measurement.Weight
import com.ixmevel.callevel.core.util.RkSpannableStringBuilder
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.google.gson.JsonObject
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

class LoseWeightGoal : Goal, Parcelable {
    lateinit var startWeight: Weight
    lateinit var amountToLose: Weight

    constructor() {}

    /**
     * Reads in the same order writeToParcel writes: inherited fields first, then start weight,
     * then amount to lose, both as kilograms.
     */
    constructor(`in`: Parcel) : super(`in`) {
        this.startWeight = Weight(`in`.readDouble(), JSON_UNITS)
        this.amountToLose = Weight(`in`.readDouble(), JSON_UNITS)
    }

    override fun getCompletionString(context: Context, identity: String): CharSequence {
        val spannable = RkSpannableStringBuilder()
        val prefs = RKPreferenceManager.getInstance(context)
        // Fills the HTML completion text with the identity and the amount to lose in the user's
        // weight units; fromHtml then turns the tags into spans.
        val completionString = context.getString(R.string.goals_loseWeightCompletion,
                identity,
                this.amountToLose.toString(prefs.weightUnits, 0, 2, context))
        spannable.append(Html.fromHtml(completionString, 0))

        return spannable
    }

    @Throws(JSONException::class)
    override fun getJsonData(): JSONObject {
        val jsonData = JSONObject()
        // Magnitudes are written as plain kilogram numbers. setJsonData reads these same two keys
        // back, so any change to keys or units must be made in both places.
        jsonData.put(START_WEIGHT_JSON_DATA_KEY, this.startWeight.getWeightMagnitude(JSON_UNITS))
        jsonData.put(AMOUNT_TO_LOST_JSON_DATA_KEY, this.amountToLose.getWeightMagnitude(JSON_UNITS))
        return jsonData
    }

    override fun getPastGoalSummary(highlight: Boolean, context: Context): CharSequence {
        return generatePastGoalSummary(context, context.getString(R.string.goals_loseWeightGoal))
    }

    override fun getPastGoalTitle(highlight: Boolean, context: Context): CharSequence {
        val spannable = RkSpannableStringBuilder()
        val prefs = RKPreferenceManager.getInstance(context)
        val units = prefs.weightUnits
        // goalPounds holds the amount to lose in the user's preferred units, which need not be
        // pounds.
        val goalPounds = amountToLose.getWeightMagnitude(units)
        val baseStringId: Int = R.string.goals_loseWeightDetails
        // The highlight flag picks a different resource, but both get the same values. Those are
        // the weight lost so far and the full amount, rounded to whole numbers by %.0f in the
        // default locale: 10 to lose at 42 percent gives "4" and "10".
        val detailsString = context.getString(if (highlight)
            R.string.goals_loseWeightDetailsHighlight
        else
            baseStringId,
                String.format("%.0f", this.completionPercent * goalPounds / 100),
                String.format("%.0f", goalPounds),
                units.getUiString(context))
        spannable.append(Html.fromHtml(detailsString, 0))

        return spannable
    }

    override fun getSummary(context: Context): String {
        // The preference manager is obtained through the application context; the amount is shown
        // in the user's weight units.
        val prefs = RKPreferenceManager.getInstance(context.applicationContext)
        return context.getString(R.string.goals_loseWeightSummary,
                this.amountToLose.toString(prefs.weightUnits, 1, 2, context))
    }

    /**
     * @return Target weight
     */
    val targetWeight: Weight
        get() {
            // Computed in kilograms and returned as a new Weight on each read: an 80 kg start
            // minus 5 kg to lose gives 75 kg.
            val targetWeight = (this.startWeight.getWeightMagnitude(Weight.WeightUnits.KILOGRAMS)
                    - this.amountToLose.getWeightMagnitude(Weight.WeightUnits.KILOGRAMS))
            return Weight(targetWeight, Weight.WeightUnits.KILOGRAMS)
        }

    override val type: GoalType
        get() = GoalType.WEIGHT_LOSS

    /**
     * In kilograms. Progress is kept only as the completion percent, so what is left is the part
     * of the amount to lose that the percent does not cover yet.
     */
    override val goalTargetValue: Number
        get() = amountToLose.getWeightMagnitude(JSON_UNITS)

    override val amountLeftToCompleteGoal: Number
        get() {
            // completionPercent is applied as a percent of amountToLose: 10 kg at 40 percent
            // leaves 6 kg. At 100 percent or more the value is not positive, and an Int 0 is
            // returned.
            val value = amountToLose.getWeightMagnitude(JSON_UNITS) * (100 - completionPercent) / 100
            return if (value > 0) value else 0
        }

    override fun getProgressViewTitle(context: Context, isForWidget: Boolean): CharSequence {
        val units = RKPreferenceManager.getInstance(context).weightUnits
        // Same formula in the user's weight units. The plural is chosen from the whole part, so
        // 2.7 left selects the quantity-2 form.
        val left = amountToLose.getWeightMagnitude(units) * (100 - completionPercent) / 100
        return if (left > 0) {
            context.resources.getQuantityString(
                if (isForWidget) R.plurals.goals_TotalDistanceProgressViewTitle_widget_version else R.plurals.goals_TotalDistanceProgressViewTitle,
                left.toInt(), left.toStringWithAtMostOneDecimalPlace(), units.getUiString(context))
        } else {
            context.getString(R.string.goals_achieved)
        }
    }

    /**
     * The ring shows the weight lost so far over the amount to lose, in the user's units.
     */
    override fun getRingTitle(context: Context): String {
        val units = RKPreferenceManager.getInstance(context).weightUnits
        return (amountToLose.getWeightMagnitude(units) * completionPercent / 100).toStringWithAtMostOneDecimalPlace()
    }

    override fun getRingSubTitle(context: Context): String {
        val units = RKPreferenceManager.getInstance(context).weightUnits
        // Together with getRingTitle, this reads as lost so far over total: "4" above "/10",
        // followed by the unit label.
        return "/" + amountToLose.getWeightMagnitude(units).toStringWithAtMostOneDecimalPlace() + " " + units.getUiString(context)
    }

    override val isActiveGoal: Boolean get() {
        // Date.after is strict, so a target date equal to the current moment already counts as
        // past, and the goal is then inactive.
        return this.completionPercent < 100 && (targetDate == null || (targetDate?.after(Date()) == true))
    }

    override fun setJsonData(jsonData: JsonObject?) {
        // A null object leaves both weights as they were, which on a freshly constructed goal
        // means still unset.
        if (jsonData == null) return
        // Both keys are expected to be present with numeric values, which are read as kilograms.
        this.startWeight = Weight(jsonData.get(START_WEIGHT_JSON_DATA_KEY).asDouble, JSON_UNITS)
        this.amountToLose = Weight(jsonData.get(AMOUNT_TO_LOST_JSON_DATA_KEY).asDouble, JSON_UNITS)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        // Written after the inherited fields and in the same order the Parcel constructor reads
        // them back.
        out.writeDouble(this.startWeight.getWeightMagnitude(JSON_UNITS))
        out.writeDouble(this.amountToLose.getWeightMagnitude(JSON_UNITS))
    }

    companion object {
        /**
         * Kilograms are the one unit used for both JSON and Parcel storage, whatever the display
         * preference.
         */
        private val JSON_UNITS = Weight.WeightUnits.KILOGRAMS
        private const val START_WEIGHT_JSON_DATA_KEY = "StartWeight"
        private const val AMOUNT_TO_LOST_JSON_DATA_KEY = "AmmountToLose"

        @JvmField
        val CREATOR: Parcelable.Creator<LoseWeightGoal> = object : Parcelable.Creator<LoseWeightGoal> {
            override fun createFromParcel(`in`: Parcel): LoseWeightGoal {
                return LoseWeightGoal(`in`)
            }

            override fun newArray(size: Int): Array<LoseWeightGoal?> {
                return arrayOfNulls(size)
            }
        }
    }
}
