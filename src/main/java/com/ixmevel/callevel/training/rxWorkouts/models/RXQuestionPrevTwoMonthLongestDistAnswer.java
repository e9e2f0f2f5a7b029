/*
 * Answer options for the longest-distance onboarding question. Each option pairs a numeric value,
 * a display string resource and an analytics label, and the mile options and kilometre options are
 * two groups that reuse the same values 0 to 6.
 */
package com.ixmevel.callevel.training.rxWorkouts.models;

import com.ixmevel.callevel.training.R;

public enum RXQuestionPrevTwoMonthLongestDistAnswer {
    LESS_THAN_ONE_MILE(0, R.string.rxWorkouts_answers_longest_distance_1orless, "1 mile or less"),
    TWO_MILES(1, R.string.rxWorkouts_answers_longest_distance_2, "2 miles"),
    THREE_MILES(2, R.string.rxWorkouts_answers_longest_distance_3, "3 miles"),
    FOUR_MILES(3, R.string.rxWorkouts_answers_longest_distance_4, "4 miles"),
    FIVE_MILES(4, R.string.rxWorkouts_answers_longest_distance_5, "5 miles"),
    SIX_PLUS_MILES(5, R.string.rxWorkouts_answers_longest_distance_6plus, "6+ miles"),

    /**
     * FIVE_PLUS_MILES and EIGHT_PLUS_KM take value 6, one past the 0 to 5 range of the other
     * options in their group.
     */
    FIVE_PLUS_MILES(6, R.string.rxWorkouts_answers_longest_distance_5plus, "5+ miles"),

    LESS_THANK_ONE_POINT_FIVE_KM(0, R.string.rxWorkouts_answers_longest_distance_1_point_5orless_km, "1.5 km or less"),
    THREE_KM(1, R.string.rxWorkouts_answers_longest_distance_3_km, "3 km"),
    FIVE_KM(2, R.string.rxWorkouts_answers_longest_distance_5_km, "5 km"),
    SIX_POINT_FIVE_KM(3, R.string.rxWorkouts_answers_longest_distance_6_point_5_km, "6.5 km"),
    EIGHT_KM(4, R.string.rxWorkouts_answers_longest_distance_8_km, "8 km"),
    TEN_PLUS_KM(5, R.string.rxWorkouts_answers_longest_distance_10plus_km, "10+ km"),

    EIGHT_PLUS_KM(6, R.string.rxWorkouts_answers_longest_distance_8plus_km, "8+ km");

    private int value;
    private int stringResourceId;
    private String analyticsName;

    /**
     * value is the key that valueFromInt matches, while analyticsName is the fixed label reported
     * to analytics.
     */
    RXQuestionPrevTwoMonthLongestDistAnswer(int value, int stringResourceId, String analyticsName) {
        this.value = value;
        this.stringResourceId = stringResourceId;
        this.analyticsName = analyticsName;
    }

    /**
     * Scans the constants in declaration order and returns the first whose value equals index, so
     * each of 0 to 6 yields the mile constant declared ahead of its kilometre twin; any other
     * number returns null.
     */
    public static RXQuestionPrevTwoMonthLongestDistAnswer valueFromInt(int index) {
        for (RXQuestionPrevTwoMonthLongestDistAnswer questionAnswerType : RXQuestionPrevTwoMonthLongestDistAnswer.values()) {
            if (questionAnswerType.getValue() == index) {
                return questionAnswerType;
            }
        }
        return null;
    }

    public String getAnalyticsName() {
        return analyticsName;
    }

    public int getStringResourceId() {
        return stringResourceId;
    }

    public int getValue() {
        return value;
    }
}
