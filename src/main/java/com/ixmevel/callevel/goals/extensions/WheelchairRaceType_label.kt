package com.ixmevel.callevel.goals.extensions

import androidx.annotation.StringRes
import com.ixmevel.callevel.goals.type.finishRace.WheelchairRaceType

/**
 * The label of a wheelchair race, for callers that take it as a function.
 */
@StringRes
fun getLabel(raceType: WheelchairRaceType): Int = raceType.label
