package com.ixmevel.callevel.runninggroups.features.groups.domain

import com.ixmevel.callevel.runningGroups.domain.RunningGroupsDifficultyLevel

/**
 * The RunningGroupsDifficultyLevel of the runninggroups part, under the name these screens use.
 */
typealias RGDifficultyLevel = RunningGroupsDifficultyLevel
