/*
 * Keeps a class offering's start and end dates and carries them through a Parcel as two
 * epoch-millisecond longs, start first and then end, with -1 standing for a null date. The Parcel
 * constructor reads them back in that same order, and CREATOR hands parcels to that constructor.
 * gmtDateRangeWithFuzzyYear formats both ends in GMT.
 */
package com.ixmevel.callevel.coaching;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The start and end dates of one offering of a training class.
 */
public class DateRange implements Parcelable {
    private Date startDate;
    private Date endDate;

    public DateRange() {
    }

    /**
     * The reads must follow writeToParcel's order; swapping them would exchange start and end.
     */
    protected DateRange(Parcel in) {
        long start = in.readLong();
        long end = in.readLong();
        startDate = start == -1 ? null : new Date(start);
        endDate = end == -1 ? null : new Date(end);
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * The range in GMT, e.g. "Mar 5 - Apr 30"; the year is shown only for a date outside the
     * current year, e.g. "Dec 1, 2026 - Jan 15, 2027".
     */
    public String gmtDateRangeWithFuzzyYear() {
        return format(startDate) + " - " + format(endDate);
    }

    private static String format(Date date) {
        TimeZone gmt = TimeZone.getTimeZone("GMT");
        Calendar now = Calendar.getInstance(gmt);
        Calendar then = Calendar.getInstance(gmt);
        // Both dates must be set before formatting, since a null date cannot be given to the
        // Calendar here.
        then.setTime(date);
        // The year is compared in GMT, the same zone the text is printed in, so a date at 23:00
        // GMT on the year's last day counts as that year even where local time has already moved
        // on.
        String pattern = then.get(Calendar.YEAR) == now.get(Calendar.YEAR) ? "MMM d" : "MMM d, yyyy";
        // Month names follow the device's default locale, while the time zone stays fixed to GMT.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        dateFormat.setTimeZone(gmt);
        return dateFormat.format(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(startDate == null ? -1 : startDate.getTime());
        out.writeLong(endDate == null ? -1 : endDate.getTime());
    }

    public static final Creator<DateRange> CREATOR = new Creator<DateRange>() {
        @Override
        public DateRange createFromParcel(Parcel in) {
            return new DateRange(in);
        }

        @Override
        public DateRange[] newArray(int size) {
            return new DateRange[size];
        }
    };
}
