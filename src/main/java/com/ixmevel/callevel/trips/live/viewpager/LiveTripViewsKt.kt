/*
 * Gives each live trip page the label used when reporting it to analytics; JvmName fixes the class
 * name that Java callers see.
 */
@file:JvmName("LiveTripViewsKt")

package com.ixmevel.callevel.trips.live.viewpager

val LiveTripViews.analytics: String
    get() = when (this) {
        LiveTripViews.MAP -> "Map View"
        LiveTripViews.STATS -> "Stats View"
        LiveTripViews.SPLITS -> "Splits View"
        LiveTripViews.STOPWATCH -> "Stopwatch View"
        LiveTripViews.CURRENT -> "Current Interval View"
    }
