package com.ralrevio.crux.track;

import android.util.SparseArray;

import java.util.EnumMap;
import java.util.Map;

/**
 *                    WHAT IS THIS???
 * 
 * This file is designed so that if a new data type needs to be added or a
 * current type be deprecated we DO NOT have to change any codes.
 * 
 * Please note the current numbering scheme must NOT be changed. New
 * values should be added at the end.
 * 
 *                    !!! DANGER ZONE !!!
 * 
 * Strange things will happen if any of the codes are deleted or change (just
 * don't).
 * 
 * Deprecated codes should be left in place and let the consumer do as they wish
 * (just don't).
 * 
 */
public enum CruxDataType {
    WORKOUT_TYPE(101),

    ACCEL_X(85),               // x-axis - acceleration measured in m/sec2
    ACCEL_Y(86),               // y-axis - acceleration measured in m/sec2
    ACCEL_Z(87),               // z-axis - acceleration measured in m/sec2

    KICKR_ERG(80),
    KICKR_LVL(81),
    KICKR_RES(82),
    KICKR_MODE(83),

    ASCENT(29),                // up (barom preferred)
    ASCENT_BAROM(6),           // smoothed
    ASCENT_GPS(9),
    ASCENT_ROUTE(98),

    DESCENT(44),               // down (barom preferred)
    DESCENT_BAROM(45),         // smoothed
    DESCENT_GPS(46),
    DESCENT_ROUTE(99),

    CADENCE(43),               // rpm (bike/run preferred)
    CADENCE_BIKE(0),           // rpm
    CADENCE_RUN(23),           // rpm

    REVS(68),
    CRANK_REVS(35),            // rev
    RUN_STRIDES(26),           // stride

    CALORIE_RATE(4),           // kcal/hr
    CALORIES(5),               // kcal

    BATTERY_LOCAL(48),         // %
    BATTERY_REMOTE(74),        // %

    DISTANCE(36),              // m (bike/gps preferred)
    DISTANCE_BIKE(1),          // m
    DISTANCE_GPS(10),          // m
    DISTANCE_RUN(24),          // m

    DURATION_ACTIVE(28),       // sec (not paused)
    DURATION_PAUSED(41),       // sec

    DURATION_TOTAL(32),        // sec (active + paused)

    SEGMENT_DURATION_ACTIVE(141),  //time          | MM:SS of where you currently are in a segment (if not in a segment 00:00)
    SEGMENT_AHEAD_BEHIND_TIME(142),//time          | How far ahead/behind the cyclist currently is in a segment (if not in a segment 00:00)
    SEGMENT_DURATION_TARGET(143),  //time          | Target MM:SS for a segment
    SEGMENT_DISTANCE_REMAINING(144), //distance     |distance remaining in the segment
    SEGMENT_DURATION_ESTIMATED(145), //time         | Estimated time for the segment

    ROUTE_TARGET_POWER(154),    //watts | Target power for route
    ROUTE_TARGET_SPEED(155),    //speed | Target speed for route
    ROUTE_DISTANCE_NEXT_COURSE_POINT(156),  //distance | Distance to the next route course point.
    ROUTE_DISTANCE_REMAINING(157),  //distance | Remaining route distance

    ELEVATION(37),            // m (barom preferred)
    ELEVATION_BAROM(7),       // m
    ELEVATION_GPS(11),        // m
    ELEVATION_ROUTE(96),      // m

    PRESSURE_BAROM(84),

    GRADE(38),                // % (gps/route preferred)
    GRADE_BAROM(8),           // % - smoothed 30m 
    GRADE_GPS(12),            // % - smoothed 30m
    GRADE_ROUTE(97),          // % - smoothed 30m

    LAT(88),                  // semicircles
    LAT_GPS(13),              // semicircles
    LAT_ROUTE(92),            // semicircles

    LON(89),                  // semicircles
    LON_GPS(14),              // semicircles
    LON_ROUTE(93),            // semicircles

    HOR_ACC(90),              // m
    HOR_ACC_GPS(33),          // m 
    HOR_ACC_ROUTE(94),        // m

    HEADING(91),              // deg
    HEADING_GPS(47),          // deg
    HEADING_ROUTE(95),        // deg

    HEART_BEATS(16),          // beat
    HEARTRATE(17),            // bpm
    HEARTRATE_PERC(59),       // % (max HR)

    LAP_INDEX(30),            // index

    INTERVAL_INDEX(49),       // index

    MA_GCT_MS(18),            // milliseconds  
    MA_SMOOTHNESS(19),        // %
    MA_SMOOTHNESS_X(169),     // %
    MA_SMOOTHNESS_Y(170),     // %
    MA_SMOOTHNESS_Z(171),     // %
    MA_VERT_OCS_CM(20),       // cm

    NIKE_FUEL(21),
    NIKE_FUEL_RATE(22),

    TIME(42),                 // utc millis

    POWER(66),                // watts (bike preferred)
    POWER_BIKE(2),            // watts
    POWER_03S(124),           // watts
    POWER_05S(125),           // watts
    POWER_20S(126),           // watts
    POWER_30S(127),           // watts
    POWER_60S(128),           // watts 
    POWER_05M(129),           // watts
    POWER_20M(130),           // watts
    POWER_30M(131),           // watts
    POWER_60M(132),           // watts

    WORK(67),                 // j
    WORK_BIKE(40),            // j

    POWER_BIKE_PEDAL_SMOOTHNESS_COMBINED(163), // %
    POWER_BIKE_PEDAL_SMOOTHNESS_LEFT(164),     // %
    POWER_BIKE_PEDAL_SMOOTHNESS_RIGHT(165),    // %
    POWER_BIKE_TORQUE_EFFECTIVENESS_LEFT(166), // %
    POWER_BIKE_TORQUE_EFFECTIVENESS_RIGHT(167), // %

    POWER_BIKE_LR_BALANCE(75),           // %
    POWER_BIKE_LR_BALANCE_03S(133),      // %
    POWER_BIKE_LR_BALANCE_05S(134),      // %
    POWER_BIKE_LR_BALANCE_20S(135),      // %
    POWER_BIKE_LR_BALANCE_30S(136),      // %
    POWER_BIKE_LEFT_PERC(76),            // % - l/(l+r)
    POWER_BIKE_RIGHT_PERC(77),           // % - r/(l+r)
    POWER_BIKE_LEFT(78),                 // watts
    POWER_BIKE_RIGHT(79),                // watts

    POWER_TO_WEIGHT(65),                 // watts/kg
    POWER_BIKE_NP(69),                   // watts
    POWER_BIKE_IF(70),
    POWER_BIKE_TSS(71),
    POWER_BIKE_VI(192),                  // watts

    POWER_BIKE_PERCENT_FTP(158),         // % FTP - power as a % of the cyclists FTP.
    POWER_BIKE_03S_PERCENT_FTP(159),     // % - 3sec version of POWER_BIKE_PERCENT_FTP
    POWER_BIKE_05S_PERCENT_FTP(160),     // % - 5sec version of POWER_BIKE_PERCENT_FTP
    POWER_BIKE_20S_PERCENT_FTP(161),     // % - 20sec version of POWER_BIKE_PERCENT_FTP
    POWER_BIKE_30S_PERCENT_FTP(162),     // % - 30sec version of POWER_BIKE_PERCENT_FTP

    TORQUE_BIKE(104),                    // Nm
    TORQUE_BIKE_03S(137),                // Nm - 3sec version of TORQUE_BIKE
    TORQUE_BIKE_05S(138),                // Nm - 5sec version of TORQUE_BIKE
    TORQUE_BIKE_20S(139),                // Nm - 20sec version of TORQUE_BIKE
    TORQUE_BIKE_30S(140),                // Nm - 30sec version of TORQUE_BIKE

    SPEED(39),                // kph (bike/gps/run preferred)
    SPEED_BIKE(3),            // kph
    SPEED_GPS(15),            // kph
    SPEED_RUN(25),            // kph

    GAP(194),

    GEAR_INDEX_FRONT(108),
    GEAR_COUNT_FRONT(110),
    GEAR_INDEX_REAR(111),
    GEAR_COUNT_REAR(112),
    TEMPERATURE(27),                     // degrees c
    
    HEMOGLOBIN_TOTAL_CONCENTRATION(105), // g.dl
    HEMOGLOBIN_SATURATED_PERCENT(106),   // %
    
    TIZ_HR1(50),
    TIZ_HR2(51),
    TIZ_HR3(52),
    TIZ_HR4(53),
    TIZ_HR5(54),
    TIZ_HR_BURN(55),
    TIZ_HR_BURST(56),

    TIZ_PWR1(146),
    TIZ_PWR2(147),
    TIZ_PWR3(148),
    TIZ_PWR4(149),
    TIZ_PWR5(150),
    TIZ_PWR6(151),
    TIZ_PWR7(152),
    TIZ_PWR8(153),

    HEARTRATE_ZONE(57),
    BB_ZONE(58),
    
    PWR_ZONE(72),
    SPD_ZONE(73),
    
    VERT_SPEED(62),
    VERT_SPEED_GPS(63),
    VERT_SPEED_BAROM(64),
    VERT_SPEED_ROUTE(100),
    
    PLAN_TARGET_POWER_LO(172),
    PLAN_TARGET_POWER_HI(173),
    PLAN_TARGET_CADENCE_LO(174),
    PLAN_TARGET_CADENCE_HI(175),
    PLAN_TARGET_HEARTRATE_LO(176),
    PLAN_TARGET_HEARTRATE_HI(177),
    PLAN_INTERVAL_DURATION_REMAINING(178),       // sec
    PLAN_INTERVAL_DURATION(182),       // sec
    PLAN_INTERVAL_DISTANCE_REMAINING(183),       // meters (?)
    PLAN_INTERVAL_DISTANCE(184),       // meters (?)
    PLAN_WORKOUT_DURATION_REMAINING(179),        // sec
    PLAN_WORKOUT_DURATION(185),      // sec
    PLAN_WORKOUT_DISTANCE(186),      // meters (?)
    PLAN_WORKOUT_DISTANCE_REMAINING(187),       // meters (?)
    PLAN_INTERVAL_INDEX(180),
    PLAN_INTERVAL_COUNT(181),
    
    TYRE_PRESSURE_FRONT(195),
    TYRE_PRESSURE_REAR(196),
    TYRE_PRESSURE_FRONT_OK(197),
    TYRE_PRESSURE_REAR_OK(198),
    
    RELATIVE_EFFORT(199),            // % - How much effort are you currently giving.
    
    /**
     * The lone semicolon ends the constant list, so a new constant can go above it without editing
     * the previous line. The highest code in use is 199.
     */
    ;
    
    public static final CruxDataType[] VALUES = values();
    
    private final int code;
    
    private CruxDataType(int code) {
        this.code = code;
    }
    
    /**
     * Codes are sparse integers (0 to 199 today, with gaps), so a SparseArray keyed by code is
     * used rather than an array indexed by code. Lookup goes by code, not by declaration position,
     * so moving a constant changes ordinal() and VALUES order but not what a code resolves to.
     */
    private static final SparseArray<CruxDataType> CODE_LOOKUP = new SparseArray<CruxDataType>();
    
    static {        
        // Static initializers run in textual order, so VALUES is already set when this loop runs.
        // Declaring VALUES below this block would make the loop read null.
        for (CruxDataType dataType : VALUES) {
            // A reused code throws while the class is being initialized, so every use of
            // CruxDataType fails at first load. Without the check, put() would quietly let the
            // later constant replace the earlier one for that code.
            if (CODE_LOOKUP.get(dataType.code) != null) {
                throw new AssertionError("Non unique code " + dataType.code);
            }
            CODE_LOOKUP.put(dataType.code, dataType);
        }
    }
    
    /**
     * Maps each preferred (generic) type to its source-specific variants, and each variant back to
     * its generic, e.g. SPEED to SPEED_BIKE, SPEED_GPS and SPEED_RUN. A type that appears in
     * neither map gets null from get().
     */
    private static class GenericSpecificLookup {
        final Map<CruxDataType, CruxDataType[]> genericToSpecific;
        final Map<CruxDataType, CruxDataType> specificToGeneric;
        
        GenericSpecificLookup() {
            genericToSpecific = new EnumMap<CruxDataType, CruxDataType[]>(CruxDataType.class);
            specificToGeneric = new EnumMap<CruxDataType, CruxDataType>(CruxDataType.class);
            
            add(CADENCE, CADENCE_BIKE, CADENCE_RUN);
            add(REVS, CRANK_REVS, RUN_STRIDES);
            add(POWER, POWER_BIKE);
            add(WORK, WORK_BIKE);
            add(SPEED, SPEED_BIKE, SPEED_GPS, SPEED_RUN);
            add(DISTANCE, DISTANCE_BIKE, DISTANCE_GPS, DISTANCE_RUN);
            add(ASCENT, ASCENT_BAROM, ASCENT_GPS, ASCENT_ROUTE);
            add(DESCENT, DESCENT_BAROM, DESCENT_GPS, DESCENT_ROUTE);
            add(ELEVATION, ELEVATION_BAROM, ELEVATION_GPS, ELEVATION_ROUTE);
            add(GRADE, GRADE_BAROM, GRADE_GPS, GRADE_ROUTE);
            add(VERT_SPEED, VERT_SPEED_BAROM, VERT_SPEED_GPS, VERT_SPEED_ROUTE);
            add(LAT, LAT_GPS, LAT_ROUTE);
            add(LON, LON_GPS, LON_ROUTE);
            add(HOR_ACC, HOR_ACC_GPS, HOR_ACC_ROUTE);
            add(HEADING, HEADING_GPS, HEADING_ROUTE);
        }
        
        /**
         * The varargs array is stored as passed, so genericToSpecific holds the same array the
         * call site built. If a specific is listed under two generics, the later add() wins in
         * specificToGeneric. Adding a generic again replaces its array, but its old specifics
         * still point back to it. A generic added with no specifics maps to an empty array.
         */
        void add(CruxDataType generic, CruxDataType... specifics) {
            genericToSpecific.put(generic, specifics);
            
            for (CruxDataType specific : specifics) {
                specificToGeneric.put(specific, generic);
            }
        }
    }
    
    /**
     * Pairs an instantaneous rate with the total it accumulates into, e.g. HEARTRATE (bpm) with
     * HEART_BEATS (beat), or SPEED (kph) with DISTANCE (m). Generic rates pair with generic totals
     * and specific ones with specific totals, e.g. CADENCE_BIKE with CRANK_REVS.
     */
    private static class RateAccumLookup {

        final Map<CruxDataType, CruxDataType> rateToAccum;

        final Map<CruxDataType, CruxDataType> accumToRate;

        RateAccumLookup() {
            rateToAccum = new EnumMap<CruxDataType, CruxDataType>(CruxDataType.class);
            accumToRate = new EnumMap<CruxDataType, CruxDataType>(CruxDataType.class);
            
            add(CADENCE, REVS);
            add(CADENCE_BIKE, CRANK_REVS);
            add(CADENCE_RUN, RUN_STRIDES);
            add(CALORIE_RATE, CALORIES);
            add(HEARTRATE, HEART_BEATS);
            add(NIKE_FUEL_RATE, NIKE_FUEL);
            add(POWER, WORK);
            add(POWER_BIKE, WORK_BIKE);
            add(SPEED, DISTANCE);
            add(SPEED_BIKE, DISTANCE_BIKE);
            add(SPEED_GPS, DISTANCE_GPS);
            add(SPEED_RUN, DISTANCE_RUN);
        }
        
        /**
         * Both maps are kept as exact inverses only while each rate and each total is added once.
         * Reusing either one overwrites one direction and leaves a stale entry in the other.
         */
        void add(CruxDataType rate, CruxDataType accum) {
            rateToAccum.put(rate, accum);
            accumToRate.put(accum, rate);
        }
    }
    
    /**
     * These lookups are built during class initialization, after every constant exists. Their
     * constructors only read constants, so their order relative to each other does not matter.
     */
    private static final RateAccumLookup RATE_ACCUM_LOOKUP = new RateAccumLookup();
    
    private static final GenericSpecificLookup GENERIC_SPECIFIC_LOOKUP = new GenericSpecificLookup();
}
