package com.ixmevel.callevel.localytics;

import android.content.Context;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.RKConstants;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.localytics.android.LocalyticsSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Process-wide wrapper around a single LocalyticsSession. Every tag, open and close sends the same
 * six custom dimensions, rebuilt on each call.
 */
public class LocalyticsClient {

    private static final String TAG = LocalyticsClient.class.getName();

    public static String LOCALYTICS_KEY = "YOUR_LOCALYTICS_APP_KEY";
    private static LocalyticsClient instance;

    private LocalyticsSession localyticsSession;

    private String customDimensionFriends = "0";
    private RKPreferenceManager preferenceManager;

    /**
     * The static key must be switched before the session is created, because the session reads it
     * at construction. The session is then opened straight away.
     */
    private LocalyticsClient(Context appContext) {
        if(CalleVelApplication.isJenkinsBuild()){
            LOCALYTICS_KEY = "YOUR_LOCALYTICS_TEST_APP_KEY";
        }

        // Passing the application context keeps the singleton from holding an Activity.
        localyticsSession = new LocalyticsSession(appContext.getApplicationContext(), LOCALYTICS_KEY);
        preferenceManager = RKPreferenceManager.getInstance(appContext);
        open();
    }

    /**
     * Synchronized so that concurrent first calls build only one client. Only the first caller's
     * context is used; later contexts are ignored.
     */
    public static synchronized LocalyticsClient getInstance(Context context) {
        if(instance == null) instance = new LocalyticsClient(context);
        return instance;
    }

    /**
     * Set the user id.
     * @param userId The user's callevel ID
     */
    public void setUserId(String userId) {
        localyticsSession.setCustomerId(userId);
    }

    /**
     * Set the user's primary e-mail address.
     * @param email An e-mail address.
     */
    public void setUserEmail(String email) {
        localyticsSession.setCustomerEmail(email);
    }

    /**
     * Set the user's name.
     */
    public void setUserName(String name) {
        localyticsSession.setCustomerName(name);
    }

    /**
     * Open the Localytics session and upload any stored data.
     */
    public void open() {
        // Dimensions are read at this moment; later changes in elite status or friend count show
        // up only on later calls.
        localyticsSession.open(getCustomDimensions());
        localyticsSession.upload();
    }

    /**
     * Close the Localytics session and upload any stored data.
     */
    public void close() {
        localyticsSession.close(getCustomDimensions());
        localyticsSession.upload();
    }

    /**
     * Tag an event to the Localytics session
     */
    public void tagEvent(String event) {
        // Delegates with no attributes, so only the event name is logged.
        tagEvent(event, (Map<String, String>) null);
    }

    public void tagEvent(String event, int value) {
        localyticsSession.tagEvent(event, null, getCustomDimensions(), value);
        LogUtil.i(TAG, event + "\nValue: " + value);
    }

    /**
     * Tag an event to the Localytics session along with event detail information.
     * @param attributes Attributes (strings only) that correspond to the event.
     */
    public void tagEvent(String event, Map<String, String> attributes)
    {
        localyticsSession.tagEvent(event, attributes, getCustomDimensions());
        if(attributes != null) {
            LogUtil.i(TAG, event + "\n" + attributes);
        }
        else {
            LogUtil.i(TAG, event);
        }
    }

    /**
     * Get the list of custom dimensions
     */
    private List<String> getCustomDimensions() {
        List<String> dimensions = new ArrayList<String>();
        dimensions.add("no-test");
        dimensions.add(preferenceManager.hasElite() ? "hasElite" : "free");
        dimensions.add(customDimensionFriends);
        dimensions.add(RKConstants.getCurrentLocale(preferenceManager.getLocale().toString()).getLocaleName());
        dimensions.add(preferenceManager.getScheduledClassProductId());
        dimensions.add(preferenceManager.getSignupMethod().getName());
        return dimensions;
    }

    /**
     * Set Friends count
     */
    public void setCustomDimensionFriends(int friendCount){
        customDimensionFriends = getBucketForValue(friendCount);
    }

    /*
* Takes an integer and returns a string value bucket.
*/
    public static String getBucketForValue(int value){
        String bucketString;
        if(value <= 0){
            bucketString = "0";
        } else if(value == 1) {
            bucketString = "1";
        } else if(value <= 5) {
            bucketString = "2-5";
        } else if(value <= 10) {
            bucketString = "6-10";
        } else {
            bucketString = "11+";
        }

        return bucketString;
    }

    /**
     * Function to bucket values, as a string,
     * that are intended for values of seconds.
     * @return a bucket string, or null if out of range
     */
    public static String secondsBucketStringForNumber(int value) {
        if (value >= 1 && value <= 5) {
            return "1-5";
        } else if (value >= 6 && value <= 10) {
            return "6-10";
        } else if (value >= 11 && value <= 15) {
            return "11-15";
        } else if (value >= 16 && value <= 30) {
            return "16-30";
        } else if (value >= 31) {
            return "31+";
        } else {
            //everything else is invalid
            return null;
        }
    }

    public static String getBooleanValue(boolean booleanValue) {
        return booleanValue ? "Yes" : "No";
    }

    /**
     * Lower bounds are inclusive and upper bounds exclusive. For example, 3 gives "3 - 6sec", 60
     * gives "1 - 3min", 600 or more gives "10min+", and negatives give "< 1sec".
     */
    public static String getServiceRestartTimeBucket(long restartTimeSeconds) {
        if (restartTimeSeconds < 1) {
            return "< 1sec";
        } else if (restartTimeSeconds >= 1 && restartTimeSeconds < 3) {
            return "1 - 3sec";
        } else if (restartTimeSeconds >= 3 && restartTimeSeconds < 6) {
            return "3 - 6sec";
        } else if (restartTimeSeconds >= 6 && restartTimeSeconds < 10) {
            return "6 - 10sec";
        } else if (restartTimeSeconds >= 10 && restartTimeSeconds < 60) {
            return "10 - 60sec";
        } else if (restartTimeSeconds >= 60 && restartTimeSeconds < 180) {
            return "1 - 3min";
        } else if (restartTimeSeconds >= 180 && restartTimeSeconds < 600) {
            return "3 - 10min";
        } else {
            return "10min+";
        }
    }
}
