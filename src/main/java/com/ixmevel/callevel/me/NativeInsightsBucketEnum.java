/*
 * Eight ordered buckets, each with a number from 1 to 8, an upper bound in metric and in imperial
 * units, and a label string resource for each unit system. Bounds rise from bucket to bucket in
 * both units. The last bucket uses Double.MAX_VALUE in both, so it has no finite upper limit.
 */
package com.ixmevel.callevel.me;

import com.ixmevel.callevel.pro.R;

public enum NativeInsightsBucketEnum {
        BUCKET_ONE(1, 3000, 2, R.string.native_insights_bucket_one_metric, R.string.native_insights_bucket_one_emperial),
        BUCKET_TWO(2, 5000, 3.1, R.string.native_insights_bucket_two_metric, R.string.native_insights_bucket_two_emperial),
        BUCKET_THREE(3, 8000, 5, R.string.native_insights_bucket_three_metric, R.string.native_insights_bucket_three_emperial),
        BUCKET_FOUR(4, 10000, 6.2, R.string.native_insights_bucket_four_metric, R.string.native_insights_bucket_four_emperial),
        BUCKET_FIVE(5, 15000, 9.3, R.string.native_insights_bucket_five_metric, R.string.native_insights_bucket_five_emperial),
        BUCKET_SIX(6, 21000, 13.1, R.string.native_insights_bucket_six_metric, R.string.native_insights_bucket_six_emperial),
        BUCKET_SEVEN(7, 32000, 20, R.string.native_insights_bucket_seven_metric, R.string.native_insights_bucket_seven_emperial),
        BUCKET_EIGHT(8, Double.MAX_VALUE, Double.MAX_VALUE, R.string.native_insights_bucket_eight_metric, R.string.native_insights_bucket_eight_emperial);

        /**
         * Equals declaration position plus one, so it matches ordinal() + 1.
         */
        private int val;
        /**
         * Upper bound of this bucket in metric units; BUCKET_EIGHT's Double.MAX_VALUE is at least
         * any finite value.
         */
        private double metricMax;
        private double emperialMax;
        /**
         * String resource ids for the bucket label, one per unit system.
         */
        private int metricString;
        private int emperialString;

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
