package com.ixmevel.callevel.me.insights;

import com.ixmevel.callevel.ui.R;

/**
 * Distance buckets in ascending order of upper limit. Each bucket holds its limit in metres and in
 * miles, plus a label string for each unit system. For example, BUCKET_TWO tops out at 5000 m or
 * 3.1 miles.
 */
public enum NativeInsightsBucketEnum {
    /**
     * Distance buckets:
     * <p>
     * Less than 2 miles (or 3 km)
     * 2 miles to 3.1 miles (3km to 5km)
     * 3.1 miles to 5 miles (5km to 8km)
     * 5 miles to 6.2 miles (8km to 10km)
     * 6.2 miles to 9.3 miles (10km to 15km)
     * 9.3 miles to 13.1 miles (15km to 21km)
     * 13.1 miles to 20 miles (21km to 32km)
     * Over 20 miles (Over 32km)
     */
    BUCKET_ONE(1, 3000, 2, R.string.native_insights_bucket_one_metric, R.string.native_insights_bucket_one_emperial),
    BUCKET_TWO(2, 5000, 3.1, R.string.native_insights_bucket_two_metric, R.string.native_insights_bucket_two_emperial),
    BUCKET_THREE(3, 8000, 5, R.string.native_insights_bucket_three_metric, R.string.native_insights_bucket_three_emperial),
    BUCKET_FOUR(4, 10000, 6.2, R.string.native_insights_bucket_four_metric, R.string.native_insights_bucket_four_emperial),
    BUCKET_FIVE(5, 15000, 9.3, R.string.native_insights_bucket_five_metric, R.string.native_insights_bucket_five_emperial),
    BUCKET_SIX(6, 21000, 13.1, R.string.native_insights_bucket_six_metric, R.string.native_insights_bucket_six_emperial),
    BUCKET_SEVEN(7, 32000, 20, R.string.native_insights_bucket_seven_metric, R.string.native_insights_bucket_seven_emperial),
    /**
     * Both limits are Double.MAX_VALUE, so any distance above 32000 m or 20 miles still lands in a
     * bucket.
     */
    BUCKET_EIGHT(8, Double.MAX_VALUE, Double.MAX_VALUE, R.string.native_insights_bucket_eight_metric, R.string.native_insights_bucket_eight_emperial);
    private int val;
    private double metricMax;
    private double emperialMax;
    private int metricString;
    private int emperialString;


    /**
     * val runs from 1 to 8, matching declaration order.
     */
    NativeInsightsBucketEnum(int val, double metricMax, double emperialMax, int metricString, int emperialString) {
        this.val = val;
        this.metricMax = metricMax;
        this.emperialMax = emperialMax;
        this.metricString = metricString;
        this.emperialString = emperialString;
    }

    public double getEmperialMax() {
        return emperialMax;
    }

    public int getEmperialString() {
        return emperialString;
    }

    public double getMetricMax() {
        return metricMax;
    }

    public int getMetricString() {
        return metricString;
    }

    public int getVal() {
        return val;
    }
}
