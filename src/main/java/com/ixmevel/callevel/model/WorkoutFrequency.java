package com.ixmevel.callevel.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum for describing user's workout frequency
 */
public enum WorkoutFrequency {
	/**
	 * No value
	 */
	Unspecified(0),

	/**
	 * Stored values are one above the count in the name: One is 2 and Two is 3, so the int is not
	 * the weekly count.
	 */
	LessThan1(1),

	One(2),

	Two(3),

	Three(4),

	Four(5),

	FivePlus(6);

	private int value;

	/**
	 * Reverse lookup filled once at class load. Each value must stay unique.
	 */
	private static final Map<Integer, WorkoutFrequency> valueIdx = new HashMap<Integer, WorkoutFrequency>();

	static {
		WorkoutFrequency[] frequencys = values();
		for (WorkoutFrequency freq : frequencys) {
			valueIdx.put(freq.getValue(), freq);
		}
	}

	
	WorkoutFrequency(int value) {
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
	public static WorkoutFrequency getEnum(int value) {
		// Any int outside 0 to 6 yields null.
		return valueIdx.get(value);
	}
}
