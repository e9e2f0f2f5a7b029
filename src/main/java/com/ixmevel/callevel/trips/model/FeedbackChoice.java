/*
 * Feedback ratings, each tying a numeric code to a display string resource, an analytics label and
 * a face icon resource (0 for NONE, which has no icon). Codes come back to constants through
 * fromValue. getPositionFromOrdinal re-sorts the constants into the chart's worst-to-best order.
 */
package com.ixmevel.callevel.trips.model;

import com.ixmevel.callevel.pro.R;

public enum FeedbackChoice {

    NONE(0,R.string.global_none,"None",0),
    BAD(1,R.string.feedback_painful, "Painful",R.drawable.ic_face_injured),
    NEUTRAL(2,R.string.feedback_okay,"Okay", R.drawable.ic_face_smile),
    GREAT(3,R.string.feedback_great, "Great", R.drawable.ic_face_woo),
    NOT_GREAT(4,R.string.feedback_bad, "Bad", R.drawable.ic_face_frown),
    GOOD(5,R.string.feedback_good,"Good", R.drawable.ic_face_happy);


    private final int value;
    private final String analyticString;
    private final int displayStringRes;
    private final int displayDrawableRes;
    FeedbackChoice(final int value, final int displayStringRes, final String analyticString, final int displayDrawableRes){
        this.value = value;
        this.analyticString = analyticString;
        this.displayStringRes = displayStringRes;
        this.displayDrawableRes = displayDrawableRes;
    }

    /**
     * Linear scan over the constants; an unknown code such as 6 throws a RuntimeException rather
     * than returning NONE.
     */
    public static FeedbackChoice fromValue(int value) {
        for(FeedbackChoice choice : FeedbackChoice.values()) {
            if(choice.getValue() == value) {
                return choice;
            }
        }
        throw new RuntimeException("Failed to find a choice from provided value: " + value);
    }

    /**
     * A choice's place in the feelings order of the Insights run feeling chart, from worst to
     * best (painful, bad, okay, good, great), with NONE after them.
     */
    public static int getPositionFromOrdinal(int ordinal) {
        // The argument indexes values(), so it must be a declaration ordinal in 0..5 or the array
        // access throws. Ordinals equal the codes only because the constants are declared in code
        // order. For example, ordinal 4 is NOT_GREAT, which gives position 1.
        switch (values()[ordinal]) {
            case BAD: return 0;
            case NOT_GREAT: return 1;
            case NEUTRAL: return 2;
            case GOOD: return 3;
            case GREAT: return 4;
            default: return 5;
        }
    }

    public String getAnalyticString() {
        return analyticString;
    }

    public int getDisplayDrawableRes() {
        return displayDrawableRes;
    }

    public int getDisplayStringRes() {
        return displayStringRes;
    }

    public int getValue() {
        return value;
    }
}
