/*
 * Builds analytics click events for the class list screen and sends them through EventLogger, all
 * under the context id app.start.class.list. It also forwards pause and resume to the analytics
 * tracker. It keeps state across calls: the ids of classes brought into focus, the name of the
 * class now in focus, and when that class came into focus. onClassBroughtInFocus reads and then
 * resets that state, and logEnrollDecision reports the collected ids. Instances come from the
 * nested factory, which supplies the application context and its EventLogger.
 */
package com.ixmevel.callevel.classes.classList;

import android.content.Context;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.AnalyticsTrackerDelegate;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.ixmevel.callevel.core.util.TextUtils;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;

import java.util.HashSet;
import java.util.Map;

public class ClassListAnalyticsDelegate {
    private static final String TAG = ClassListAnalyticsDelegate.class.getCanonicalName();

    private AnalyticsTrackerDelegate analyticsTracker;
    private Context applicationContext;
    private EventLogger eventLogger;

    /**
     * Holds the id of every class brought into focus, each stored once. A HashSet keeps no order,
     * so the joined list in logEnrollDecision isn't in viewing order.
     */
    private HashSet<String> classesViewed = new HashSet<>();
    /**
     * The value none means no class has been in focus yet; onClassBroughtInFocus then reports 0
     * seconds instead of a measured time.
     */
    private String currentClassName = "none";
    /**
     * Set when the delegate is constructed and reset on each focus change.
     */
    private long startTimeWithClassInFocus = System.currentTimeMillis();

    public ClassListAnalyticsDelegate(AnalyticsTrackerDelegate analyticsTracker, EventLogger eventLogger, Context applicationContext) {
        this.analyticsTracker = analyticsTracker;
        this.eventLogger = eventLogger;
        this.applicationContext = applicationContext;
    }

    private void logClassBroughtInFocus(String className, String classId, String previouslyViewedClassName, String timeWithClassInFocusDurationBucket) {
        final String KEY_CLASS_NAME = "class-name";
        final String KEY_PREVIOUSLY_VIEWED_CLASS_NAME = "previous-class-viewed";
        final String KEY_TIME_WITH_CLASS_IN_FOCUS_DURATION_BUCKET = "seconds-since-viewed-last-card";

        String parentSourceId = "class-list-scroll";
        String contextId = "app.start.class.list";

        // Guava's ImmutableMap.of rejects null keys and values with a NullPointerException, so
        // every name, id and bucket passed here must be non-null.
        Map<String, String> clickContext = ImmutableMap.of(
                KEY_CLASS_NAME, className,
                KEY_PREVIOUSLY_VIEWED_CLASS_NAME, previouslyViewedClassName,
                KEY_TIME_WITH_CLASS_IN_FOCUS_DURATION_BUCKET, timeWithClassInFocusDurationBucket
        );

        Map<EventProperty, String> clickWhat = ImmutableMap.of(
                EventProperty.LOGGABLE_ID, classId,
                EventProperty.CLICKED_THING, "Class card",
                EventProperty.CLICK_INTENT, "User wants to pull a new class to the top of the stack and view the class description",
                EventProperty.CLICK_SOURCE, "Navigated either from the previous class or by expadning the class list"
        );

        eventLogger.logClickEvent(parentSourceId, contextId, Optional.of(LoggableType.FITNESS_CLASS), Optional.of(clickContext), Optional.of(clickWhat));
    }

    public String getTimeWithClassInFocusDurationBucket() {
        // Elapsed milliseconds since the current class came into focus, or since construction if
        // none has.
        long timeWithClassInFocus = System.currentTimeMillis() - startTimeWithClassInFocus;
        return getTimeWithClassInFocusDurationBucket(timeWithClassInFocus);
    }

    /**
     * Maps milliseconds to a label. For example, 3500 fails the 1000 test and passes the 4000
     * test, giving 1-3 seconds, while 20000 reaches the last branch, giving > 20 seconds. Exactly
     * zero has its own label, and negative input falls into < 1 second.
     */
    public String getTimeWithClassInFocusDurationBucket(long duration) {
        if (duration == 0){
            return "0 seconds";
        } else if (duration < 1000) {
            return "< 1 second";
        } else if( duration < 4000){
            return "1-3 seconds";
        } else if( duration < 10000){
            return "4-9 seconds";
        } else if( duration < 20000){
            return "10-20 seconds";
        } else {
            return "> 20 seconds";
        }
    }

    public void logBackPressed(String receptiveTouch) {
        String parentSourceId = "back-button-pressed";
        String contextId = "app.start.class.list";

        // The caller's string is recorded as the loggable id, and no click context is sent.
        Map<EventProperty, String> loggableMap = ImmutableMap.of(EventProperty.LOGGABLE_ID, receptiveTouch);

        eventLogger.logClickEvent(parentSourceId, contextId, Optional.of(LoggableType.FITNESS_CLASS), Optional.absent(), Optional.of(loggableMap));
    }

    public void logEnrollButtonClicked(String parentSourceId, String timeWithClassInFocus) {
        final String KEY_TIME_WITH_CLASS_IN_FOCUS_DURATION_BUCKET = "seconds-reading-class-description";

        String contextId = "app.start.class.list";

        Map<String, String> clickContext = ImmutableMap.of(
                KEY_TIME_WITH_CLASS_IN_FOCUS_DURATION_BUCKET, timeWithClassInFocus
        );

        // The event source is fixed as class-start-button-pressed; the parentSourceId argument is
        // sent as the loggable id.
        Map<EventProperty, String> clickWhat = ImmutableMap.of(EventProperty.LOGGABLE_ID, parentSourceId);

        eventLogger.logClickEvent("class-start-button-pressed", contextId, Optional.of(LoggableType.FITNESS_CLASS), Optional.of(clickContext), Optional.of(clickWhat));
    }

    public void logEnrollDecision(String parentSourceId, boolean classEnrolled) {
        final String KEY_CLASS_ENROLLED = "entered-class";

        String contextId = "app.start.class.list";

        // Sends the answer as yes or no, together with the ids of every class viewed so far joined
        // by comma and space.
        Map<String, String> clickContext = ImmutableMap.of(
                KEY_CLASS_ENROLLED, classEnrolled ? "yes" : "no",
                "classes-viewed", TextUtils.join(", ", classesViewed)
        );

        Map<EventProperty, String> clickWhat = ImmutableMap.of(EventProperty.LOGGABLE_ID, parentSourceId);

        eventLogger.logClickEvent("class-start-confirmation", contextId, Optional.of(LoggableType.FITNESS_CLASS), Optional.of(clickContext), Optional.of(clickWhat));
    }

    public void logSpotifyPlaylistClicked(String parentSourceId) {
        final String KEY_MUSIC_SOURCE_SELECTED = "Music Source Selected:";

        String contextId = "app.start.class.list";

        Map<String, String> clickContext = ImmutableMap.of(
                KEY_MUSIC_SOURCE_SELECTED, "Spotify"
        );

        Map<EventProperty, String> clickWhat = ImmutableMap.of(EventProperty.LOGGABLE_ID, parentSourceId);

        eventLogger.logClickEvent("class-music-button-pressed", contextId, Optional.of(LoggableType.FITNESS_CLASS), Optional.of(clickContext), Optional.of(clickWhat));
    }

    public void onClassBroughtInFocus(String classIdBroughtInFocus, String classNameBroughtInFocus) {
        // Worked order: the first call, for class A, sees currentClassName none and logs previous
        // class none with 0 seconds, then stores A and restarts the timer. A call for B five
        // seconds later logs previous class A with 4-9 seconds.
        classesViewed.add(classIdBroughtInFocus);

        long timeSinceInFocus = System.currentTimeMillis() - startTimeWithClassInFocus;
        String timeWithClassInFocusBucket = currentClassName.equals("none") ? "0 seconds" : getTimeWithClassInFocusDurationBucket(timeSinceInFocus);
        logClassBroughtInFocus(classNameBroughtInFocus, classIdBroughtInFocus, currentClassName, timeWithClassInFocusBucket);

        currentClassName = classNameBroughtInFocus;
        startTimeWithClassInFocus = System.currentTimeMillis();
    }

    public void onPause() {
        // Pause forwards the screen's context id and loggable type; resume forwards only the
        // context.
        analyticsTracker.onPause(applicationContext, Optional.of("app.start.class.list"), Optional.of(LoggableType.FITNESS_CLASS));
    }

    public void onResume() {
        analyticsTracker.onResume(applicationContext);
    }

    public static class ClassListAnalyticsDelegateFactory {
        public static ClassListAnalyticsDelegate create(AnalyticsTrackerDelegate analyticsTracker, Context applicationContext) {
            // Only the application context is kept, so the delegate and its logger don't hold the
            // context that was passed in, such as an activity.
            applicationContext = applicationContext.getApplicationContext();

            EventLogger eventLogger = EventLogger.getInstance(applicationContext);

            return new ClassListAnalyticsDelegate(
                    analyticsTracker,
                    eventLogger,
                    applicationContext);
        }
    }
}
