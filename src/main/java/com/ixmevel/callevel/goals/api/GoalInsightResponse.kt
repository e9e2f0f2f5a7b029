package com.ixmevel.callevel.goals.api

import com.ixmevel.callevel.core.network.response.WebServiceResponse

/**
 * Answer of deviceApi/getGoalInsight: what is left of the goal's target for the current week.
 */
class GoalInsightResponse(
    val remainingWeeklyTarget: Double = 0.0
) : WebServiceResponse()
