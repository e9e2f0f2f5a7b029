package com.ixmevel.callevel.model.feed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixmevel.callevel.RKDisplayUtils;

/**
 * One named number of an activity feed item's "extraStats" object, such as "paceComparison",
 * "climbComparison" or "distanceComparison".
 */
public class ExtraFeedStat implements Parcelable {

    private final String name;
    private final double value;

    public ExtraFeedStat(String name, double value) {
        this.name = name;
        this.value = value;
    }

    protected ExtraFeedStat(Parcel in) {
        name = in.readString();
        value = in.readDouble();
    }

    public static final Creator<ExtraFeedStat> CREATOR = new Creator<ExtraFeedStat>() {
        @Override
        public ExtraFeedStat createFromParcel(Parcel in) {
            return new ExtraFeedStat(in);
        }

        @Override
        public ExtraFeedStat[] newArray(int size) {
            return new ExtraFeedStat[size];
        }
    };

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }

    /**
     * Formats the value as PersonalRecordStat does for its stat types: a pace as minutes per
     * distance unit, a climb in the elevation unit, a distance in the distance unit, anything else
     * as a plain number. The first matching part of the name wins.
     */
    public String getFormattedStatValue(Context context) {
        final String lowerName = name.toLowerCase();
        if (lowerName.contains("pace")) {
            return String.format("%s min / %s", RKDisplayUtils.fmtAvgPace(value), RKDisplayUtils.distanceUnitAbbreviation(context));
        } else if (lowerName.contains("climb")) {
            return String.format("%s %s", RKDisplayUtils.formattedNumber(value), RKDisplayUtils.elevationUnitAbbreviation(context));
        } else if (lowerName.contains("distance")) {
            return String.format("%s %s", RKDisplayUtils.formattedNumber(value), RKDisplayUtils.distanceUnitAbbreviation(context));
        }
        return RKDisplayUtils.formattedNumber(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(value);
    }
}
