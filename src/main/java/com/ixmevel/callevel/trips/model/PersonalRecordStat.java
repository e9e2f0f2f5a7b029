/*
 * Holds one personal record (activity type, stat type, record type, value, date and description),
 * built from server JSON by fromJson or as a zero-valued placeholder by zeroStatFor. It is
 * Parcelable, so the constructor that takes a Parcel must read the fields in exactly the order
 * writeToParcel writes them. The display helpers select icons, localized descriptions and value
 * formats from the stat type string, such as AVG_PACE or TOTAL_DISTANCE. recordDate is kept in
 * seconds since the epoch, while the Date overload of setLastUpdated stores milliseconds.
 */
package com.ixmevel.callevel.trips.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import com.ixmevel.callevel.RKDisplayUtils;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.pro.R;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents the specific stat values of an activity type record
 */
public class PersonalRecordStat implements Parcelable {
    private static final String TAG = PersonalRecordStat.class.getSimpleName();

    private String activityType;
    private String statType;
    private String recordType;
    private Number statValue;
    /**
     * Seconds since the epoch; the date getters multiply it by 1000, so 1500000000 becomes
     * 1500000000000 ms.
     */
    private Long recordDate;
    private String statDescription;
    private Long lastUpdated;
    /** The record's value in metric units as the feed sends it ("metricValue"); null when absent. */
    private Double metricStatValue;

    public PersonalRecordStat() {
    }

    /** Reads the fields in the order that writeToParcel writes them. */
    protected PersonalRecordStat(Parcel in) {
        activityType = in.readString();
        statType = in.readString();
        recordType = in.readString();
        // readValue gives back the boxed type that writeValue wrote, so a Float stays a Float and
        // a Double stays a Double.
        statValue = (Number) in.readValue(Number.class.getClassLoader());
        recordDate = (Long) in.readValue(Long.class.getClassLoader());
        statDescription = in.readString();
        lastUpdated = (Long) in.readValue(Long.class.getClassLoader());
        metricStatValue = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<PersonalRecordStat> CREATOR = new Creator<PersonalRecordStat>() {
        @Override
        public PersonalRecordStat createFromParcel(Parcel in) {
            return new PersonalRecordStat(in);
        }

        @Override
        public PersonalRecordStat[] newArray(int size) {
            return new PersonalRecordStat[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue is used for the boxed fields because it records a type tag and can hold null; a
     * new field has to be added here and in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activityType);
        dest.writeString(statType);
        dest.writeString(recordType);
        dest.writeValue(statValue);
        dest.writeValue(recordDate);
        dest.writeString(statDescription);
        dest.writeValue(lastUpdated);
        dest.writeValue(metricStatValue);
    }

    public String getActivityType() {
        return activityType;
    }

    /** Stores the type by its name, as the String form does. */
    public void setActivityType(ActivityType activityType) {
        setActivityType(activityType != null ? activityType.getName() : null);
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public Drawable getActivityTypeIcon(Context context) {
        ActivityType activityType = ActivityType.activityTypeFromName(getActivityType());
        return context.getResources().getDrawable(activityType.getIconResId());
    }

    /** The icon of the record's stat (the activity type's icon for a stat the app does not name). */
    public int getStatTypeIconResId() {
        // A null statType becomes "" because switching on a null String throws; "" then falls
        // through to the activity type icon.
        switch (statType != null ? statType : "") {
            case "AVG_PACE":
            case "AVG_SPEED": return R.drawable.ic_pace;
            case "TOTAL_DISTANCE": return R.drawable.ic_distance;
            case "TOTAL_CLIMB": return R.drawable.ic_recap_elevation;
            case "TOTAL_CALORIES": return R.drawable.ic_calories_burned;
            case "TOTAL_DURATION": return R.drawable.ic_goal_total_time;
            default: return ActivityType.activityTypeFromName(getActivityType()).getIconResId();
        }
    }

    public String getStatType() {
        return statType;
    }

    public void setStatType(String statType) {
        this.statType = statType;
    }

    public String getRecordType() {
        return recordType;
    }

    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getStatDescription() {
        return statDescription;
    }

    public void setStatDescription(String statDescription) {
        this.statDescription = statDescription;
    }

    /**
     * The description in the app's language for the stat types the app computes itself, else the
     * description the server sent (null when there is none).
     */
    public String getLocalizedStatDescription(Context context) {
        if (statType != null) {
            switch (statType) {
                case "AVG_PACE": return context.getString(R.string.personalRecord_fastestAvgPace);
                case "AVG_SPEED": return context.getString(R.string.personalRecord_fastestAvgSpeed);
                case "TOTAL_DISTANCE": return context.getString(R.string.personalRecord_longestDistance);
                case "TOTAL_CLIMB": return context.getString(R.string.personalRecord_mostClimb);
                case "TOTAL_CALORIES": return context.getString(R.string.personalRecord_mostCalories);
                case "TOTAL_DURATION": return context.getString(R.string.personalRecord_longestDuration);
                default: break;
            }
        }
        return statDescription;
    }

    public Long getRecordDate() {
        return recordDate;
    }

    public String getFormattedRecordDate(Context context) {
        // recordDate must be set; fromJson writes 0 when "date" is missing, and that formats as
        // the epoch start date.
        return DateUtils.formatDateTime(context, getRecordDate()*1000, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_YEAR);
    }

    public String getHumanizedRecordDate() {
        return RKDisplayUtils.prettyDate(new Date(getRecordDate()*1000));
    }

    public void setRecordDate(Long recordDate) {
        this.recordDate = recordDate;
    }

    /**
     * Stores the Date as seconds since the epoch, the unit that the date getters scale.
     */
    public void setRecordDate(Date recordDate) {
        // Integer division drops the milliseconds, so 1500000000999 ms is stored as 1500000000.
        setRecordDate(recordDate.getTime() / 1000);
    }

    public Number getStatValue() {
        return statValue;
    }

    public String getFormattedStatValue(Context context) {
        // The first matching substring of statType picks the format, checked in the order PACE,
        // DURATION, CLIMB, DISTANCE, so AVG_PACE gives "x min / unit". A DURATION value is
        // multiplied by 60 first (90 becomes 5400). AVG_SPEED and TOTAL_CALORIES get a bare
        // number. statType and statValue must both be set.
        return statType.contains("PACE") ? String.format("%s min / %s", RKDisplayUtils.fmtAvgPace(statValue.doubleValue()), RKDisplayUtils.distanceUnitAbbreviation(context)):
                statType.contains("DURATION") ? RKDisplayUtils.formatElapsedTime(statValue.doubleValue() * 60, false):
                statType.contains("CLIMB") ? String.format("%s %s", RKDisplayUtils.formattedNumber(statValue.doubleValue()), RKDisplayUtils.elevationUnitAbbreviation(context)):
                statType.contains("DISTANCE") ? String.format("%s %s", RKDisplayUtils.formattedNumber(statValue.doubleValue()), RKDisplayUtils.distanceUnitAbbreviation(context)):
                RKDisplayUtils.formattedNumber(statValue.doubleValue());
    }

    public void setStatValue(Number statValue) {
        this.statValue = statValue;
    }

    public Double getMetricStatValue() {
        return metricStatValue;
    }

    public void setMetricStatValue(Double metricStatValue) {
        this.metricStatValue = metricStatValue;
    }

    public Long getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        // Stores milliseconds, not the seconds that recordDate uses.
        setLastUpdated(lastUpdated.getTime());
    }

    /**
     * Create a PersonalRecordStat instance from a JSON object.
     * @param json Source JSON object
     * @return new PersonalRecordStat instance
     * @throws JSONException
     */
    public static PersonalRecordStat fromJson(final JSONObject json, final String recordType, final String activityTypeCode, final String statType) throws JSONException {
        PersonalRecordStat pr = new PersonalRecordStat();
        pr.setActivityType(activityTypeCode);
        pr.setStatType(statType);
        pr.setRecordType(recordType);

        // getString and getDouble throw JSONException when "statDescription" or "statValue" is
        // missing, so the whole record fails to parse; "date" is optional.
        pr.setStatDescription(json.getString("statDescription"));

        if (json.has("date")) {
            pr.setRecordDate(json.getLong("date"));
        } else {
            pr.setRecordDate(0L);
        }

        pr.setStatValue(json.getDouble("statValue"));

        // isNull is true both for a missing key and for a JSON null, and in either case
        // metricStatValue stays null.
        if (!json.isNull("metricValue")) {
            pr.setMetricStatValue(json.getDouble("metricValue"));
        }

        return pr;
    }

    /**
     * Return a PersonalRecordStat with values set to 0
     * @return new PersonalRecordStat instance
     */
    public static PersonalRecordStat zeroStatFor(final Context context, final String recordType, final String activityTypeCode, final String statType) {
        Date date = new Date();
        PersonalRecordStat pr = new PersonalRecordStat();
        pr.setActivityType(activityTypeCode);
        pr.setStatType(statType);
        pr.setRecordType(recordType);

        // compareTo returning 0 means the strings are equal; any other stat type, such as
        // AVG_SPEED, leaves the description null, and statType must not be null.
        if (statType.compareTo("TOTAL_CLIMB") == 0)
            pr.setStatDescription(context.getString(R.string.personalRecords_totalClimbStatDescription));
        else if (statType.compareTo("TOTAL_DISTANCE") == 0)
            pr.setStatDescription(context.getString(R.string.personalRecords_totalDistanceStatDescription));
        else if (statType.compareTo("AVG_PACE") == 0)
            pr.setStatDescription(context.getString(R.string.personalRecords_averagePaceStatDescription));
        else if (statType.compareTo("TOTAL_DURATION") == 0)
            pr.setStatDescription(context.getString(R.string.personalRecords_totalDurationStatDescription));
        else if (statType.compareTo("TOTAL_CALORIES") == 0)
            pr.setStatDescription(context.getString(R.string.personalRecords_totalCaloriesStatDescription));

        // The current time in seconds, the same unit that fromJson stores.
        pr.setRecordDate(date.getTime() / 1000);
        // 0.0f boxes to a Float, while fromJson stores a Double; readers use doubleValue, which
        // works for both.
        pr.setStatValue(0.0f);

        return pr;
    }
}
