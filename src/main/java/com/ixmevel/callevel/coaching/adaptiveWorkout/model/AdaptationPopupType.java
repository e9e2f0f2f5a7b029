/*
 * Describes a popup through integer values for its title, message and two buttons, plus two
 * analytics strings.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.model;

public interface AdaptationPopupType {

    public int getTitleString();
    public int getMessageString();
    public int getPositiveButtonString();
    public int getNegativeButtonString();
    public String getNotNowClickEvent();
    public String getAnalyticsPageName();

}
