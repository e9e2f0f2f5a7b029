package com.ixmevel.callevel.trips.tripSummary

/**
 * Marker type for managing the activity summary dialogs.
 */
interface ActivitySummaryDialogsManagerType
