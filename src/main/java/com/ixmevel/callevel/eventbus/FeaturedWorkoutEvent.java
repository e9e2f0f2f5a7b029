package com.ixmevel.callevel.eventbus;

/**
 * A tag for the featured workout event
 */
public class FeaturedWorkoutEvent {}
