/*
 * Maps each known sensor product to a fixed numeric code and to zero or more name patterns, and
 * links products to the SensorType they provide. A static block indexes every constant by code, so
 * fromCode is a direct lookup. fromName walks the constants in declaration order and returns the
 * first one whose pattern matches a device name. getSensorType and fromSensorType translate
 * between products and sensor types, but they are not inverses: several types map to products that
 * report a different type or null. A new constant needs an unused code and a case in
 * getSensorType, or it falls to the logged default.
 */
package com.ralrevio.connector.conn.connections.params;

import android.util.SparseArray;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;

/**
 * The Product Types which the LibConnector recognises.
 */
public enum ProductType {

    // MEMBERS
    
    BEETS_BLU(0,                        "^Beets BLU HRM1$"),
    CASIO_STB1000(1,                    "^CASIO STB-1000 $"),
    CATEYE_CSC(2,                       "^CATEYE_CSC$"),
    CATEYE_HR(3,                        "^CATEYE_HRM$"),
    CYCLEOPS_POWERCAL(4,                "^PowerCal$"),
    CYCLEOPS_POWERTAP(5,                "^powertap$"),
    KINETIC_IN_RIDE(6,                  "^InRide by Wahoo$"),
    MAGELLAN_BOISE(7,                   "^Boise$"),
    MAGELLAN_ECHO(8,                    "^Echo$"),
    MI_COACH_HRM(9,                     "^miCoach HRM$"),
    MIO_GLOBAL_ALPHA(10,                "^ALPHA$", "^MIO GLOBAL$"),
    NORDIC_DFU_MODE(11),                // Not matched by name
    PEAR_HRM(12,                        "^PEAR V1.7$", "^PEAR V3.0$"),
    POLAR_RUN(13,                       "^Polar RUN [0-9a-fA-F]{8}$"),
    POWER_BEAM_PRO_BT(14,               "^powerbeam$"),
    /**
     * String.matches tests the whole name, so this pattern still matches only the exact name
     * "Scosche HRM" even without a trailing $, and not longer names that start with it.
     */
    SCOSCHE_HRM(15,                     "^Scosche HRM"),
    SCOSCHE_SPEED_CADENCE(16,           "^Scosche BlueSC"),
    SLEEP_RATE_HR(17,                   "^SleepRate BLE v1.2$"),
    SMART_EASE_HR(18,                   "^Smart Ease HR Strap$"),
    SPREE_FITNESS_MONITOR(19,           "^Spree$"),
    /**
     * Either pattern selects this product. For example, "Stages 12" matches the second pattern
     * through its optional group of up to five digits or spaces, and plain "Stages" matches it
     * too.
     */
    STAGES_POWER(20,                    "stages_power_meter", "^Stages( [0-9 ]{1,5})?$"),
    TACX_SATORI(21,                     "^Tacx Satori"),
    TIMEX_M054(22,                      "^TIMEX [0-9a-fA-F]{4}$", "^RUNx50 [0-9a-fA-F]{4}$"),
    VIIIIVA_4IIII_HRM(23,               "^Viiiiva[0-9a-fA-F]{4}$"),
    WAHOO_BALANCE(24,                    "^Wahoo Scale.*"),
    WAHOO_BLUEHR(25,                    "^Wahoo HRM.*"),
    WAHOO_BLUESC(26,                    "^Wahoo BlueSC.*", "^Wahoo BlueSC [0-9a-fA-F]{4}$"),
    /**
     * A name such as "ELEMNT MINI 1A2B" does not match here, because the text after "ELEMNT " is
     * not four or six hex digits, so it falls through to WAHOO_ELEMNT_MINI; "ELEMNT BOLT" names
     * are left out the same way.
     */
    WAHOO_ELEMNT(27,                    "^ELEMNT [0-9a-fA-F]{4}", "^ELEMNT [0-9a-fA-F]{6}"),
	/**
	 * Codes need not follow declaration order or be contiguous; the static block enforces only
	 * that they are unique.
	 */
	WAHOO_ELEMNT_MINI(55,               "^ELEMNT MINI [0-9a-fA-F]{4}", "^ELEMNT MINI [0-9a-fA-F]{6}"),
	WAHOO_ELEMNT_BOLT(56,               "^ELEMNT BOLT [0-9a-fA-F]{4}", "^ELEMNT BOLT [0-9a-fA-F]{6}"),
    WAHOO_ELEMNT_RIVAL(60,               "^ELEMNT RIVAL [0-9a-fA-F]{6}"),
    WAHOO_KICKR(28,                     "^Wahoo KICKR [0-9a-fA-F]{4,5}$", "^Wahoo KICKR$"),
    WAHOO_KICKR_SNAP(46,               "^KICKR SNAP [0-9a-fA-F]{4}$"),
    WAHOO_RFLKT(29,                     "^RFLKT$"),
    WAHOO_RFLKT_PLUS(30,                "^RFLKT\\+$"),
    WAHOO_RPM(31,                       "^Wahoo Cadence Pod$", "^Wahoo CADENCE( [0-9A-F]{4,5})?$", "^RPM$", "^RPM [0-9a-fA-F]{4}$"),
    /**
     * fromName tries these patterns before WAHOO_TICKR_X, yet "TICKR X 1A2B" still misses them
     * because "X 1A2B" is not four hex digits, so it resolves to WAHOO_TICKR_X.
     */
    WAHOO_TICKR(32,                     "^TICKR$", "^TICKR [0-9a-fA-F]{4}$"),
    WAHOO_TICKR_RUN(33,                 "^TICKR RUN$", "^TICKR RUN [0-9a-fA-F]{4}$"),
    WAHOO_TICKR_X(34,                   "^TICKR X$", "^TICKR X [0-9a-fA-F]{4}$"),
    WAHOO_TICKR_FIT(63,                 "^TICKR FIT [0-9a-fA-F]{4}$"),
    
    GENERIC_BIKE_CADENCE(35),           // Generic Entity
    GENERIC_BIKE_POWER(36),             // Generic Entity
    GENERIC_BIKE_SPEED(37),             // Generic Entity 
    GENERIC_BIKE_SPEED_CADENCE(38),     // Generic Entity
    GENERIC_FOOTPOD(39),                // Generic Entity
    GENERIC_HEARTRATE(40),              // Generic Entity
    GENERIC_FITNESS_EQUIPMENT(47),      // Generic Entity for Fitness Equipment.
    GENERIC_GEAR_SELECTION(50),         // Generic Entity for Gear Selection.
    GENERIC_MUSCLE_OXYGEN(49),          // Generic Entity for Muscle Oxygen.
    GENERIC_TYRE_PRESSURE(68),          // Generic Entity for Tyre Pressure.

    SHIMANO_DI2(48),                    // Shimano DI2
    INTERNAL_ACCELEROMETER(41),         // Internal ENTITY 
    INTERNAL_BAROMETER(42),             // Internal ENTITY 
    INTERNAL_GPS(43),                   // Internal ENTITY 
    INTERNAL_TEMPERATURE(44),           // Internal ENTITY 
   
    ANCS(45),                           // Apple Notification Center Service

    WAHOO_RPM_SPEED(51,                  "^Wahoo SPEED( [0-9A-F]{4,5})?$"),
    POWERTAP_P1_RIGHT (52,              "^powertap P1.R$"),
	POWERTAP_P1_LEFT (53,               "^powertap P1.L$"),
	POLAR_LOOK_KEO(54,                  "^Polar PWR [0-9a-fA-F]{8}$"),
    WAHOO_DFU(57),
    _2INPOWER(58,                       "^2INpower_[0-9]*$"),
    POWER2MAX_NG(59,                    "^P2M NG [0-9]*$", "^P2M_NG [0-9]*$"),
    POWERTAP_P1S(61,					"^powertap P1.S$"),
    VIIIIVA_4IIII_PRECISION_PM(64,        "^PRECISION$"),
    WAHOO_KICKR_CLIMB(65,               "^KICKR CLIMB [0-9a-fA-F]{4}$"),
    /**
     * For example, "ASSIOMA12L" matches with the digits 12 and the side L; a name that does not
     * end in L, R or U is not matched.
     */
    ASSIOMA_PM(66,                      "^ASSIOMA([0-9]*)([LRU])$"),      // Assioma Power Meter, L/R/U suffix
    TACX_NEO(67,                        "^Tacx Neo [0-9]*$"),
    ELITE_DIRETO(69,                    "^DI$"),
    WAHOO_HEADWIND(70,                  "^HEADWIND [0-9a-fA-F]{4}$"),
    WAHOO_KICKR_CORE(71,               "^KICKR CORE [0-9a-fA-F]{4}$"),
    ;

    // STATIC
    
    public static final ProductType[] VALUES = ProductType.values();
    
    /**
     * Keyed by code and filled once in the static block below. VALUES must be declared before that
     * block: static initializers run in textual order, so VALUES would otherwise still be null
     * when the block reads it.
     */
    private static SparseArray<ProductType> CODE_LOOKUP = new SparseArray<ProductType>();
    
    static {
        for (ProductType productType : ProductType.VALUES) {
            // A repeated code throws during class initialization, so the enum fails to load at all
            // rather than letting fromCode return one of two products.
            if (CODE_LOOKUP.indexOfKey(productType.code) >= 0) {
                // Sanity Check
                throw new AssertionError("Non unique code");
            }
            CODE_LOOKUP.put(productType.code, productType);
        }
    }

    /**
     * Returns null for a code that no constant uses, since SparseArray.get yields null for an
     * absent key.
     */
    public static ProductType fromCode(int code) {
        return CODE_LOOKUP.get(code);
    }
    
    /**
     * Returns null for a null name or when nothing matches. Patterns are tested constant by
     * constant in declaration order and the first match wins, so a broad pattern declared early
     * shadows later products whose names it also covers.
     */
    public static ProductType fromName(String name) {
        if (name != null) {
            for (ProductType productType : ProductType.values()) {
                String[] regex = productType.regex;
                // Constants built with no patterns, such as the generic and internal entries, have
                // an empty array and can never be found by name.
                if (regex.length != 0) {
                    for (String r : regex) {
                        if (name.matches(r)) {
                            return productType;
                        }
                    }
                }
            }
        }
       
        return null;
    }
    
    /**
     * Picks one representative product for each sensor type; for example, BOLT yields WAHOO_ELEMNT
     * and DISPLAY yields WAHOO_RFLKT. A null sensorType throws NullPointerException at the switch.
     */
    static ProductType fromSensorType(SensorType sensorType) {
        switch (sensorType) {
        case ACCEL:
            return INTERNAL_ACCELEROMETER;
            
        case ANCS:
            return ANCS;
            
        case BAROM:
            return INTERNAL_BAROMETER;
            
        case BIKE_CADENCE:
            return GENERIC_BIKE_CADENCE;
            
        case BIKE_POWER:
            return GENERIC_BIKE_POWER;
            
        case BIKE_SPEED:
            return GENERIC_BIKE_SPEED;
            
        case BIKE_SPEED_CADENCE:
            return GENERIC_BIKE_SPEED_CADENCE;
            
        case BOLT:
            return WAHOO_ELEMNT;
            
        case DISPLAY:
            return WAHOO_RFLKT;
            
        case FOOTPOD:
            return GENERIC_FOOTPOD;
            
        case GPS:
            return INTERNAL_GPS;
            
        case HEARTRATE:
            return GENERIC_HEARTRATE;

        case MUSCLE_OXYGEN:
            return GENERIC_MUSCLE_OXYGEN;

        case TYRE_PRESSURE:
            return GENERIC_TYRE_PRESSURE;

        case TEMP:
            return INTERNAL_TEMPERATURE;
            
        case FITNESS_EQUIP:
            return GENERIC_FITNESS_EQUIPMENT;

        case GEAR_SELECTION:
            return GENERIC_GEAR_SELECTION;

        case DFU:
            return WAHOO_DFU;

        case HEADWIND:
            return WAHOO_HEADWIND;

        // A sensor type with no case is logged as an assertion and falls back to INTERNAL_GPS, so
        // for a non-null argument the result is never null.
        default:
            Logger.assert_(sensorType.name());
            return INTERNAL_GPS;
        }
    }
    
    // CSTR

    private final int code;
    
    private final String[] regex;
    
    /**
     * With no patterns given, varargs makes regex an empty array rather than null, which fromName
     * relies on.
     */
    private ProductType(int code, String... regex) {
        this.code = code;
        this.regex = regex;
    }

    // NON STATIC
    
    /**
     * @return the SensorType the ProductType 'is' or 'implements'.
     */
    public SensorType getSensorType() {
        // Every constant should have a case here. The result is null both for the unsupported
        // group below and, after a logged assertion, for any constant left out.
        // fromSensorType(ANCS) and fromSensorType(DFU) return products that map back to null here.
        switch (this) {

        // BIKE_CADENCE
        case GENERIC_BIKE_CADENCE:       
        case WAHOO_RPM:
            return SensorType.BIKE_CADENCE;
            
        // BIKE_POWER
        case GENERIC_BIKE_POWER:
        case CYCLEOPS_POWERCAL:
        case CYCLEOPS_POWERTAP:
        case KINETIC_IN_RIDE:
        case STAGES_POWER:
        case TACX_SATORI:
        case WAHOO_KICKR:
        case WAHOO_KICKR_CORE:
        case WAHOO_KICKR_SNAP:
        case POWERTAP_P1_RIGHT:
        case POWERTAP_P1_LEFT:
        case POLAR_LOOK_KEO:
        case _2INPOWER:
        case POWER2MAX_NG:
        case POWERTAP_P1S:
        case VIIIIVA_4IIII_PRECISION_PM:
        case ASSIOMA_PM:
            return SensorType.BIKE_POWER;
            
        // BIKE_SPEED         
        case GENERIC_BIKE_SPEED:
        case WAHOO_RPM_SPEED:
            return SensorType.BIKE_SPEED;

        // BIKE_SPEED_CADENCE
        case GENERIC_BIKE_SPEED_CADENCE:
        case CATEYE_CSC:
        case SCOSCHE_SPEED_CADENCE:
        case WAHOO_BLUESC:
            return SensorType.BIKE_SPEED_CADENCE;
            
        // FOOTPOD    
        case GENERIC_FOOTPOD:
            return SensorType.FOOTPOD;
           
        // HEARTRATE
        case GENERIC_HEARTRATE:
        case BEETS_BLU:
        case CATEYE_HR:
        case MI_COACH_HRM:          
        case MIO_GLOBAL_ALPHA:      
        case PEAR_HRM:               
        case POLAR_RUN:
        case POWER_BEAM_PRO_BT:
        case SCOSCHE_HRM:
        case SLEEP_RATE_HR:
        case SMART_EASE_HR:
        case SPREE_FITNESS_MONITOR:
        case VIIIIVA_4IIII_HRM:
        case WAHOO_BLUEHR:
        case WAHOO_TICKR:
        case WAHOO_TICKR_RUN:
        case WAHOO_TICKR_X:
        case WAHOO_TICKR_FIT:
            return SensorType.HEARTRATE;
           
        // MUSCLE_OXYGEN
        case GENERIC_MUSCLE_OXYGEN:
            return SensorType.MUSCLE_OXYGEN;

        // GEAR_SELECTION
        case SHIMANO_DI2:
        case GENERIC_GEAR_SELECTION:
            return SensorType.GEAR_SELECTION;

        // FITNESS EQUIPMENT
        case GENERIC_FITNESS_EQUIPMENT:
        case WAHOO_KICKR_CLIMB:
        case ELITE_DIRETO:
        case TACX_NEO:
            return SensorType.FITNESS_EQUIP;

        // TYRE_PRESSURE
        case GENERIC_TYRE_PRESSURE:
            return SensorType.TYRE_PRESSURE;

        // DISPLAYS
        case CASIO_STB1000:
        case MAGELLAN_BOISE:
        case MAGELLAN_ECHO:
        case TIMEX_M054:
        // WAHOO_ELEMNT counts as a display here, while fromSensorType maps the BOLT sensor type to
        // it, so that round trip ends at DISPLAY, not BOLT.
        case WAHOO_ELEMNT:
		case WAHOO_ELEMNT_MINI:
		case WAHOO_ELEMNT_BOLT:
        case WAHOO_ELEMNT_RIVAL:
        case WAHOO_RFLKT:
        case WAHOO_RFLKT_PLUS:
            return SensorType.DISPLAY;
            
        // UNSUPPORTED
        case NORDIC_DFU_MODE:
        case WAHOO_DFU:
        case WAHOO_BALANCE:
        case ANCS:
            return null;
            
        // Internal Sensors        
        case INTERNAL_ACCELEROMETER:
            return SensorType.ACCEL;
            
        case INTERNAL_BAROMETER:
            return SensorType.BAROM;
            
        case INTERNAL_GPS:
            return SensorType.GPS;
            
        case INTERNAL_TEMPERATURE:
            return SensorType.TEMP;
        case WAHOO_HEADWIND:
            return SensorType.HEADWIND;
        // Reached only by a constant missing from the cases above; it logs that constant and
        // returns null.
        default:
            Logger.assert_(this);
            return null;
        }
    }

    /**
     * @return true if this is one of the KICKR series trainers.
     */
    public boolean isKickr() {
        // WAHOO_KICKR_CLIMB is not counted as a KICKR here; isWallPowered adds it separately.
        return this == WAHOO_KICKR || this == WAHOO_KICKR_SNAP || this == WAHOO_KICKR_CORE;
    }

    public boolean isRflkt() {
        return (this == WAHOO_RFLKT || this == WAHOO_RFLKT_PLUS);
    }

    public boolean isWallPowered() {
        return (this == WAHOO_KICKR_CLIMB || isKickr());
    }
}
