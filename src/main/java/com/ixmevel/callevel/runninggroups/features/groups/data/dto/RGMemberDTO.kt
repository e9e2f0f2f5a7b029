package com.ixmevel.callevel.runninggroups.features.groups.data.dto

import com.ixmevel.callevel.runningGroups.data.dto.RunningGroupsMemberDTO

/**
 * The RunningGroupsMemberDTO of the runninggroups part, under the name these screens use.
 */
typealias RGMemberDTO = RunningGroupsMemberDTO
