package com.ixmevel.callevel.runninggroups.features.announcements.domain

import com.ixmevel.callevel.runningGroups.domain.RunningGroupAnnouncement

/**
 * The RunningGroupAnnouncement of the runninggroups part, under the name these screens use.
 */
typealias Announcement = RunningGroupAnnouncement
