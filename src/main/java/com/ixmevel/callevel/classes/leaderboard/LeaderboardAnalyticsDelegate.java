/*
 * Sends leaderboard analytics to an EventLogger and an AnalyticsTrackerDelegate. Each click or
 * scroll method builds a property map that holds the class id, the thing clicked, the click intent
 * and the leaderboard page name, then logs it as a CLICK event on a FITNESS_CLASS loggable. Only
 * the participant-click event also carries context data; the others pass an absent Optional.
 * onPause and onResume forward screen lifecycle to the tracker.
 */
package com.ixmevel.callevel.classes.leaderboard;

import android.content.Context;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.logging.eventlogging.AnalyticsTrackerDelegate;
import com.ixmevel.callevel.logging.eventlogging.EventLogger;
import com.google.common.base.Optional;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardAnalyticsDelegate {
    private AnalyticsTrackerDelegate analyticsTracker;
    private EventLogger eventLogger;
    private Context applicationContext;

    public LeaderboardAnalyticsDelegate(AnalyticsTrackerDelegate analyticsTracker, EventLogger eventLogger, Context applicationContext) {
        this.analyticsTracker = analyticsTracker;
        this.eventLogger = eventLogger;
        // Only the application context is stored, so the tracker calls never get an Activity
        // context.
        this.applicationContext = applicationContext.getApplicationContext();
    }

    public void onClassPartiipantClicked(String classUuid, boolean isRunnerAhead, int competitorRanking) {
        Map<EventProperty, String> data = new HashMap<>();
        data.put(EventProperty.LOGGABLE_ID, classUuid);
        data.put(EventProperty.CLICKED_THING, "Competitor cell");
        data.put(EventProperty.CLICK_INTENT, "Go to the versus screen");
        data.put(EventProperty.PAGE, "app.start.class.leaderboard");

        Map<String, String> contextData = new HashMap<>();
        // The ranking is sent as its decimal text, e.g. 3 becomes "3".
        contextData.put("competitor-ranking", String.valueOf(competitorRanking));
        // The boolean goes into the event as "yes" or "no" rather than "true" or "false".
        contextData.put("is-competitor-better", transformCompetitorRank(isRunnerAhead));

        eventLogger.logEvent("competitor-cell-tapped", EventType.CLICK, Optional.of(LoggableType.FITNESS_CLASS), Optional.<Map<String, String>>of(contextData), Optional.<Map<EventProperty, String>>of(data));
    }

    public void onLeaderboardScrolled(String classUuid) {
        Map<EventProperty, String> data = new HashMap<>();
        data.put(EventProperty.LOGGABLE_ID, classUuid);
        data.put(EventProperty.CLICKED_THING, "Scroll View");
        data.put(EventProperty.CLICK_INTENT, "Scrolling through the leaderboard");
        data.put(EventProperty.PAGE, "app.start.class.leaderboard");

        eventLogger.logEvent("leaderboard-scrolling", EventType.CLICK, Optional.of(LoggableType.FITNESS_CLASS), Optional.<Map<String, String>>absent(), Optional.<Map<EventProperty, String>>of(data));
    }

    public void onNextClicked(String classUuid) {
        Map<EventProperty, String> data = new HashMap<>();
        data.put(EventProperty.LOGGABLE_ID, classUuid);
        data.put(EventProperty.CLICKED_THING, "Next Button");
        data.put(EventProperty.CLICK_INTENT, "Go To Post Activity Flow");
        data.put(EventProperty.PAGE, "app.start.class.leaderboard");

        eventLogger.logEvent("next-button-pressed", EventType.CLICK, Optional.of(LoggableType.FITNESS_CLASS), Optional.<Map<String, String>>absent(), Optional.<Map<EventProperty, String>>of(data));
    }

    public void onPause() {
        // The pause call names the leaderboard page and the fitness-class type, while onResume
        // passes only the context.
        analyticsTracker.onPause(applicationContext, Optional.of("app.start.class.leaderboard"), Optional.of(LoggableType.FITNESS_CLASS));
    }

    public void onResume() {
        analyticsTracker.onResume(applicationContext);
    }

    public void putAnalyticsAttribute(String key, int value) {
        // The int is boxed so it goes through the tracker's object-valued attribute call.
        analyticsTracker.putAnalyticsAttribute(key, Integer.valueOf(value));
    }

    public void putAnalyticsAttribute(String key, String value) {
        analyticsTracker.putAnalyticsAttribute(key, value);
    }

    private String transformCompetitorRank(boolean isCompetitorRankingHigher) {
        if(isCompetitorRankingHigher) {
            return "yes";
        } else {
            return "no";
        }
    }
}
