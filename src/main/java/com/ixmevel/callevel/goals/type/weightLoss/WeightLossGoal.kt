package com.ixmevel.callevel.goals.type.weightLoss

import com.ixmevel.callevel.goals.type.loseWeight.LoseWeightGoal

/**
 * The weight-loss goal (GoalType.WEIGHT_LOSS) under the name the weightLoss files use.
 */
typealias WeightLossGoal = LoseWeightGoal
