/*
 * Pairs a race record with a zero-based rank and maps that rank to a badge drawable and to an
 * analytics label. Equality and hashing use both fields, so instances can serve as set or map
 * keys. Both equals and hashCode dereference raceRecord, so it must not be null.
 */
package com.ixmevel.callevel.raceRecords;

import com.ixmevel.callevel.ui.R;

/**
 * Combination of RaceRecord and which rank this trip is in.
 *
 * The rank is zero-indexed, for ranks 0 - 4
 *
 */
public class RaceRecordRank {

    public final RaceRecord raceRecord;
    public final int rank;

    public RaceRecordRank(RaceRecord raceRecord, int rank) {
        this.raceRecord = raceRecord;
        this.rank = rank;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        RaceRecordRank that = (RaceRecordRank) o;

        // The cheap int comparison runs first; the record's own equals is called only when the
        // ranks match.
        if (rank != that.rank) {
            return false;
        }
        return raceRecord.equals(that.raceRecord);
    }

    public int getRankIconResource() {
        switch (rank) {
            case 0:
                return R.drawable.ic_badge_first_run;
            case 1:
                return R.drawable.ic_badge_second_run;
            case 2:
                return R.drawable.ic_badge_third_run;
            case 3:
                return R.drawable.ic_badge_fourth_run;
            // Any rank outside 0 to 3, including negatives and values above 4, falls through to
            // the fifth-place badge.
            default:
                return R.drawable.ic_badge_fifth_run;
        }
    }

    /**
     * @return String name for rank meant for analytics
     */
    public String getAnalyticsName() {
        switch (rank) {
            case 0:
                return "1st";
            case 1:
                return "2nd";
            case 2:
                return "3rd";
            case 3:
                return "4th";
            case 4:
                return "5th";
            // Out-of-range ranks give the string "-1" here, while the icon method still returns
            // the fifth-place badge for them.
            default:
                return String.valueOf(-1);
        }
    }

    @Override
    public int hashCode() {
        int result = raceRecord.hashCode();
        // Combines the two fields with multiplier 31. For example, a record hash of 10 and rank 2
        // gives 31*10+2 = 312. It uses the same fields as equals, so equal objects hash alike.
        result = 31 * result + rank;
        return result;
    }
}
