package com.ixmevel.callevel.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum for describing the athlete type
 */
public enum AthleteType {
	Athlete(0),

    Runner(1),
    
    Marathoner(2),
    
    Ultramarathoner(3),
    
	Cyclist(4),
	
	Triathlete(5),
	
	Walker(6),
	
	Hiker(7),
	
	Skier(8),
	
	Snowboarder(9),
	
	Skater(10),
	
	Swimmer(11),
	
	Rower(12),
	
	Other(13);

	private int value;

	/**
	 * Reverse lookup filled once at class load. Values run 0 to 13 with no gaps, and each must
	 * stay unique.
	 */
	private static final Map<Integer, AthleteType> valueIdx = new HashMap<Integer, AthleteType>();

	static {
		AthleteType[] modes = values();
		for (AthleteType mode : modes) {
			valueIdx.put(mode.getValue(), mode);
		}
	}

	
	AthleteType(int value) {
		this.value = value;
	}
	
	/** Get the int value of this enum */
	public int getValue(){
	    return value;
	}


	/**
	 * Return enum value from int value
	 * 
	 * @param value
	 *            int value of the enum
	 * @return the resulting enum. null if not found
	 */
	public static AthleteType getEnum(int value) {
		// Any int outside 0 to 13 yields null.
		return valueIdx.get(value);
	}
}
