/*
 * A feed item whose headline describes a completed activity, built from the activity type, an
 * optional distance or duration, and optional training class details given through the setters.
 * getHeadline builds the text once and caches it, so setters called after the first getHeadline
 * call no longer change it; getSubText always returns null.
 */
package com.ixmevel.callevel.feed;

import android.content.Context;
import com.ixmevel.callevel.RKDisplayUtils;
import com.ixmevel.callevel.trips.model.ActivityType;

public class ActivityCompleteFeedItem extends FeedItem {
    private static final String TAG = "ActivityCompleteFeedItem";
    
    private Context context;
    private ActivityType activityType;
    /**
     * -1 marks the value as unset; getHeadline tests for greater than -1, so a value of 0 still
     * counts as set.
     */
    private double distance = -1;
    private double duration = -1;
    private String headline;
    private String classWeekNum;
    private String classDayNum;
    private String className;
    private String classId;
    
    public ActivityCompleteFeedItem(Context context, int activityType) {
        this.context = context;
        this.activityType = ActivityType.activityTypeFromValue(activityType);
    }
    
    /**
     * Synchronized so two threads cannot both build and assign the cached headline.
     */
    @Override
    public synchronized String getHeadline() {
        if (headline == null) {
            StringBuffer headlineBuffer = new StringBuffer();
            headlineBuffer.append("Completed a ");
            
            // Distance wins when both are set; with neither set, only "Completed a " comes before
            // the class part.
            if (distance > -1) {
                headlineBuffer.append(RKDisplayUtils.formatDistance(context, distance, false))
                              .append(" ")
                              .append(RKDisplayUtils.distanceUnitAbbreviation(context))
                              .append(" ")
                              .append(activityType.getName().toLowerCase())
                              .append(" activity");
            } else if (duration > -1) {
                headlineBuffer.append(activityType.getName().toLowerCase())
                              .append(" activity in ")
                              .append(RKDisplayUtils.formatElapsedTime(duration, true))
                              .append(".");
            }
            
            // The class suffix needs all four class fields; if any one is null the whole suffix is
            // left out.
            if (classId != null && classWeekNum != null && classDayNum != null && className != null) {
                headlineBuffer.append(" - week ")
                              .append(classWeekNum)
                              .append(", day ")
                              .append(classDayNum)
                              .append(" of ")
                              .append(className)
                              .append(".");
            }
            
            // Ends with the platform line separator; this cached string is what every later call
            // returns.
            headline = headlineBuffer.append(System.getProperty("line.separator")).toString();
        }
        
        return headline;
    }

    @Override
    public String getSubText() {
        return null;
    }
    
    public final void setDistance(double distance) {
        this.distance = distance;
    }
    
    public final void setDuration(double duration) {
        this.duration = duration;
    }
    
    public final void setClassWeekNum(String classWeekNum) {
        this.classWeekNum = classWeekNum;
    }
    
    public final void setClassName(String className) {
        this.className = className;
    }
    
    public final void setClassId(String classId) {
        this.classId = classId;
    }
    
    public final void setClassDayNum(String classDayNum) {
        this.classDayNum = classDayNum;
    }
}
