package com.ixmevel.callevel.recap

import com.ixmevel.callevel.trips.recaps.WeeklyStreak

/**
 * The recap that RecapActivity's preview composable draws: an empty week, with every metric at
 * zero and unchanged.
 */
internal val mockRecapData1 = RecapData(
    distanceData = DistanceData(distance = 0.0, change = 0, changeType = ChangeType.NOTHING),
    avgPaceData = AvgPaceData(avgPace = 0.0, change = 0, changeType = ChangeType.NOTHING),
    activitiesData = ActivitiesData(activities = 0, change = 0, changeType = ChangeType.NOTHING),
    caloriesData = CaloriesData(calories = 0, change = 0, changeType = ChangeType.NOTHING),
    elevationData = ElevationData(elevation = 0, change = 0, changeType = ChangeType.NOTHING),
    timeData = TimeData(time = 0.0, change = 0, changeType = ChangeType.NOTHING),
    streak = WeeklyStreak.None,
    progress = emptyList(),
    achievements = emptyList()
)
