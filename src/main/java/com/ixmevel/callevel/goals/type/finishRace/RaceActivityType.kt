package com.ixmevel.callevel.goals.type.finishRace

import com.ixmevel.callevel.goals.RaceActivityType as GoalsRaceActivityType

/**
 * The RaceActivityType of the goals part, under the name the finish-race files use.
 */
typealias RaceActivityType = GoalsRaceActivityType
