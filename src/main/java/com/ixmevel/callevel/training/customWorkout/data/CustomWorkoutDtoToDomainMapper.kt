/*
 * Converts a stored workout record into a CustomWorkout by copying uuid, name, repetitions and
 * lastUpdatedAt as they are and parsing the text-encoded intervals. mapToDomain parses the
 * nullable warmup and cooldown strings as single intervals and parses the intervals string as a
 * semicolon-separated list.
 */
package com.ixmevel.callevel.training.customWorkout.data

/**
 * Mapper class to convert CustomWorkoutDto to CustomWorkout.
 * Intervals are expected in <distance>,<distanceUnits>,<cueType> format; entries with a different number of parts are dropped,
 * and a distance that is not a number throws an exception.
 */
class CustomWorkoutDtoToDomainMapper {

    /**
     * A null string gives null, and "1.5,km,time" gives distance 1.5, unit "km" and cue "time".
     * The string "1,km,a;2,km,b" splits into five parts and gives null, because semicolons are not
     * handled here.
     */
    private fun mapStringToInterval(intervalString: String?): CustomWorkoutInterval? {
        return intervalString?.split(",")?.let { intervalDto ->
            if (intervalDto.size == 3) {
                CustomWorkoutInterval(
                    distance = intervalDto[0].toDouble(),
                    distanceUnit = intervalDto[1],
                    cueType = intervalDto[2],
                )
            } else {
                null
            }
        }
    }

    private fun mapStringToIntervals(intervalsString: String): List<CustomWorkoutInterval> {
        // Each entry is checked on its own, so "1,km,a;bad" yields one interval. An empty string
        // splits into a single one-part entry, which is dropped, so the result is an empty list.
        return intervalsString.split(";").mapNotNull { intervalString ->
            intervalString.split(",").let { intervalDto ->
                if (intervalDto.size == 3) {
                    CustomWorkoutInterval(
                        distance = intervalDto[0].toDouble(),
                        distanceUnit = intervalDto[1],
                        cueType = intervalDto[2],
                    )
                } else {
                    null
                }

            }
        }
    }

    fun mapToDomain(dto: com.ixmevel.callevel.training.customWorkout.data.CustomWorkoutDTO): CustomWorkout {
        return com.ixmevel.callevel.training.customWorkout.data.CustomWorkout(
            uuid = dto.uuid,
            name = dto.name,
            warmup = mapStringToInterval(dto.warmup),
            intervals = mapStringToIntervals(dto.intervals),
            repetitions = dto.repetitions,
            cooldown = mapStringToInterval(dto.cooldown),
            lastUpdatedAt = dto.lastUpdatedAt,
        )
    }
}
