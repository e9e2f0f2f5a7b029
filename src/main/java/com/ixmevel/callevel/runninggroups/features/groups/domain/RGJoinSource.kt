package com.ixmevel.callevel.runninggroups.features.groups.domain

import com.ixmevel.callevel.runningGroups.ui.group.RGJoinSource

/**
 * The RGJoinSource of the runninggroups part, under the name these screens use.
 */
typealias RGJoinSource = RGJoinSource
