/*
 * Lists the wheelchair race kinds a finish-race goal can target, each with its own fixed race
 * distance. Each kind converts to and from a stored integer code (getValue and fromInt) and to and
 * from its constant name (getType and fromString). Four kinds have no set length and report zero
 * meters.
 */
package com.ixmevel.callevel.goals.type.finishRace

import android.content.Context
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.goals.extensions.getLabel

enum class WheelchairRaceType: RaceType {
    FiveK {
        override fun getRaceDistance() = Distance(5000.0, Distance.DistanceUnits.METERS)
    },
    TenK {
        override fun getRaceDistance() = Distance(10000.0, Distance.DistanceUnits.METERS)
    },
    ElevenK {
        override fun getRaceDistance() = Distance(11000.0, Distance.DistanceUnits.METERS)
    },
    FifteenK {
        override fun getRaceDistance() = Distance(15000.0, Distance.DistanceUnits.METERS)
    },
    OneMile {
        override fun getRaceDistance() = Distance(1.0, Distance.DistanceUnits.MILES)
    },
    FourMile {
        override fun getRaceDistance() = Distance(4.0, Distance.DistanceUnits.MILES)
    },
    FiveMile {
        override fun getRaceDistance() = Distance(5.0, Distance.DistanceUnits.MILES)
    },
    TenMile {
        override fun getRaceDistance() = Distance(10.0, Distance.DistanceUnits.MILES)
    },
    HalfMarathon {
        override fun getRaceDistance() = Distance(13.1, Distance.DistanceUnits.MILES)
    },
    Marathon {
        override fun getRaceDistance() = Distance(26.2, Distance.DistanceUnits.MILES)
    },
    /**
     * UltraMarathon, Fun, Kids and Other all return 0.0 meters, so their distance gives no race
     * length.
     */
    UltraMarathon {
        override fun getRaceDistance() = Distance(0.0, Distance.DistanceUnits.METERS)
    },
    Fun {
        override fun getRaceDistance() = Distance(0.0, Distance.DistanceUnits.METERS)
    },
    Kids {
        override fun getRaceDistance() = Distance(0.0, Distance.DistanceUnits.METERS)
    },
    Other {
        override fun getRaceDistance() = Distance(0.0, Distance.DistanceUnits.METERS)
    };

    /**
     * The imported getLabel extension maps this constant to a string resource id, and the context
     * turns that id into text.
     */
    override fun getLabel(context: Context): String = context.getString(getLabel(this))

    /**
     * Codes follow declaration order except FourMile. It is declared sixth (ordinal 5) but has
     * code 13, which shifts FiveMile to ordinal 6 but code 5. So ordinal cannot stand in for these
     * codes, and changing a code would make fromInt read stored values as a different race.
     */
    override fun getValue(): Int {
        return when (this) {
            FiveK -> 0
            TenK -> 1
            ElevenK -> 2
            FifteenK -> 3
            OneMile -> 4
            FiveMile -> 5
            TenMile -> 6
            HalfMarathon -> 7
            Marathon -> 8
            UltraMarathon -> 9
            Fun -> 10
            Kids -> 11
            Other -> 12
            FourMile ->13
        }
    }

    /**
     * Returns true for the four kilometre races and for Fun, Kids and Other. Returns false for the
     * mile races and for UltraMarathon.
     */
    override fun isMetric(): Boolean {
        return when (this) {
            FiveK -> true
            TenK -> true
            ElevenK -> true
            FifteenK -> true
            OneMile -> false
            FiveMile -> false
            TenMile -> false
            HalfMarathon -> false
            Marathon -> false
            UltraMarathon -> false
            Fun -> true
            Kids -> true
            Other -> true
            FourMile ->false
        }
    }

    override fun getType(): String = name

    companion object {
        /**
         * Exact inverse of getValue. Any code outside 0..13 throws kotlin.Error, which is not an
         * Exception, so a catch of Exception does not stop it.
         */
        fun fromInt(value: Int): WheelchairRaceType {
            return when (value) {
                0 -> FiveK
                1 -> TenK
                2 -> ElevenK
                3 -> FifteenK
                4 -> OneMile
                5 -> FiveMile
                6 -> TenMile
                7 -> HalfMarathon
                8 -> Marathon
                9 -> UltraMarathon
                10 -> Fun
                11 -> Kids
                12 -> Other
                13 -> FourMile
                else -> throw Error("Invalid running race type")
            }
        }

        /**
         * Matches the exact, case-sensitive constant name that getType returns. Any other string,
         * including differently cased ones, throws kotlin.Error.
         */
        fun fromString(value: String): WheelchairRaceType {
            return when (value) {
                "FiveK" -> FiveK
                "TenK" -> TenK
                "ElevenK" -> ElevenK
                "FifteenK" -> FifteenK
                "FourMile" -> FourMile
                "OneMile" -> OneMile
                "FiveMile" -> FiveMile
                "TenMile" -> TenMile
                "HalfMarathon" -> HalfMarathon
                "Marathon" -> Marathon
                "UltraMarathon" -> UltraMarathon
                "Fun" -> Fun
                "Kids" -> Kids
                "Other" -> Other
                else -> throw Error("Invalid running race type")
            }
        }
    }
}
