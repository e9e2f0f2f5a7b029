package com.ixmevel.callevel.trips.model;

import com.ixmevel.callevel.pro.R;

/**
 * Secondary feedback categories, each with a numeric value, an analytics name, a name resource and
 * a deselected and a selected icon resource. getServerEnumValue turns the value into a single bit,
 * so several choices can be combined into one integer, and fromValue maps a value back to its
 * constant.
 */
public enum SecondaryFeedbackChoice {
    NONE(0,"", 0, 0, 0),
    BREATHING(1,"Breathing", R.string.feedback_breathing, R.drawable.ic_subfeels_breathing,R.drawable.ic_breathing_active),
    UPPER_LEGS(2,"Upper Leg", R.string.feedback_upperlegs,R.drawable.ic_subfeels_upper_legs,R.drawable.ic_upper_legs_active),
    LOWER_LEGS(3,"Lower Leg", R.string.feedback_lowerlegs, R.drawable.ic_subfeels_lower_legs,R.drawable.ic_lower_legs_active),
    KNEES(4,"Knees", R.string.feedback_knees, R.drawable.ic_subfeels_knees,R.drawable.ic_knees_active),
    FEET(5,"Feet", R.string.feedback_feet, R.drawable.ic_subfeels_feet,R.drawable.ic_feet_active),
    WEATHER(6,"Weather", R.string.feedback_weather, R.drawable.ic_subfeels_bad_weather,R.drawable.ic_bad_weather_active);

    private int value;
    private String analyticName;
    private int nameRes;
    private int selectedIconRes;
    private int deSelectedIconRes;

    /**
     * The deselected icon comes before the selected one in the arguments, which is the reverse of
     * the field order.
     */
    SecondaryFeedbackChoice(int value, String analyticString, int nameRes, int deslectedIconRes, int selectedIconRes) {

        this.value = value;
        this.analyticName = analyticString;
        this.nameRes = nameRes;
        this.selectedIconRes = selectedIconRes;
        this.deSelectedIconRes = deslectedIconRes;
    }

    public String getAnalyticName() {
        return analyticName;
    }

    public int getDeselectedIconRes() {
        return deSelectedIconRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public int getSelectedIconRes() {
        return selectedIconRes;
    }

    public int getServerEnumValue(){
        if(this.value == NONE.getValue()){
            return 0;
        }else
            return (int) Math.pow(2, this.value-1);

    }

    public int getValue(){
        return this.value;
    }

    public static SecondaryFeedbackChoice fromValue(int index) {
        for(SecondaryFeedbackChoice choice : SecondaryFeedbackChoice.values()) {
            if(choice.getValue() == index) {
                return choice;
            }
        }
        // Throws for any value outside 0..6 instead of falling back to NONE.
        throw new RuntimeException("Could not find correct SecondaryFeedbackChoice from index=" + index);
    }


}
