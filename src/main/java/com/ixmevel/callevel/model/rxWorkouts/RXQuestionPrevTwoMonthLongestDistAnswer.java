package com.ixmevel.callevel.model.rxWorkouts;

import com.ixmevel.callevel.pro.R;

/**
 * Options for the question about the longest distance completed in the last two months.
 */
public enum RXQuestionPrevTwoMonthLongestDistAnswer {
    //Imperial answers
    LESS_THAN_ONE_MILE(0, R.string.rxWorkouts_answers_longest_distance_1orless, "1 mile or less"),
    TWO_MILES(1, R.string.rxWorkouts_answers_longest_distance_2, "2 miles"),
    THREE_MILES(2, R.string.rxWorkouts_answers_longest_distance_3, "3 miles"),
    FOUR_MILES(3, R.string.rxWorkouts_answers_longest_distance_4, "4 miles"),
    FIVE_MILES(4, R.string.rxWorkouts_answers_longest_distance_5, "5 miles"),
    SIX_PLUS_MILES(5, R.string.rxWorkouts_answers_longest_distance_6plus, "6+ miles"),
    /**
     * Indices are not ordered by distance. 5 is "6+ miles" and 6 is "5+ miles".
     */
    FIVE_PLUS_MILES(6, R.string.rxWorkouts_answers_longest_distance_5plus, "5+ miles"),

    //Metric answers
    LESS_THANK_ONE_POINT_FIVE_KM(0, R.string.rxWorkouts_answers_longest_distance_1_point_5orless_km, "1.5 km or less"),
    /**
     * The metric constants reuse the imperial indices, so value alone does not tell the unit
     * system apart.
     */
    THREE_KM(1, R.string.rxWorkouts_answers_longest_distance_3_km, "3 km"),
    FIVE_KM(2, R.string.rxWorkouts_answers_longest_distance_5_km, "5 km"),
    SIX_POINT_FIVE_KM(3, R.string.rxWorkouts_answers_longest_distance_6_point_5_km, "6.5 km"),
    EIGHT_KM(4, R.string.rxWorkouts_answers_longest_distance_8_km, "8 km"),
    TEN_PLUS_KM(5, R.string.rxWorkouts_answers_longest_distance_10plus_km, "10+ km"),
    EIGHT_PLUS_KM(6, R.string.rxWorkouts_answers_longest_distance_8plus_km, "8+ km");

    // the index identifying this answer
    private int value;
    private int stringResourceId;
    private String analyticsName;

    RXQuestionPrevTwoMonthLongestDistAnswer(final int value, final int stringResourceId, final String analyticsName) {
        this.value = value;
        this.stringResourceId = stringResourceId;
        this.analyticsName = analyticsName;
    }

    /**
     * Maps the given int to a RXQuestionPrevTwoMonthLongestDistAnswer, if possible.
     * @param value the index to map to a RXQuestionPrevTwoMonthLongestDistAnswer
     * @return a RXQuestionPrevTwoMonthLongestDistAnswer if possible, null otherwise.
     */
    public static RXQuestionPrevTwoMonthLongestDistAnswer valueFromInt(final int value) {
        // values() runs in declaration order and the metric constants reuse indices 0–6. So for
        // any int from 0 to 6 the imperial constant is returned, and a metric constant is never
        // returned. Any other int gives null.
        for (RXQuestionPrevTwoMonthLongestDistAnswer answer : RXQuestionPrevTwoMonthLongestDistAnswer.values()) {
            if (answer.getValue() == value) {
                return answer;
            }
        }

        return null;
    }

    /**
     * Returns the analytics name for this answer.
     * @return the name of this answer as an analytics-friendly string.
     */
    public String getAnalyticsName() {
        return analyticsName;
    }

    /**
     * The string resource index for this answer.
     * @return the string resource index.
     */
    public int getStringResourceId() {
        return stringResourceId;
    }

    /**
     * The value for this answer.
     * @return the index identifying this answer.
     */
    public int getValue() {
        return value;
    }
}
