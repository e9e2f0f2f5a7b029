package com.ixmevel.callevel.eventbus;

/**
 * Simple event used to signal the initialization of Goal Insight data
 */
public class GoalInsightsInitEvent {
}
