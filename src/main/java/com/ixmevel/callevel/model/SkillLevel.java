package com.ixmevel.callevel.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum for describing the skill level
 */
public enum SkillLevel {
	/**
	 * No value
	 */
	Unspecified(0),
	/**
	 * Beginner Level
	 */
	Novice(2),
	/**
	 * Intermediate Level
	 */
	Intermediate(3),
	/**
	 * Advanced Level
	 */
	Advanced(4);

	private int value;

	/**
	 * Reverse lookup filled once at class load. The values skip 1, so getEnum(1) yields null.
	 */
	private static final Map<Integer, SkillLevel> valueIdx = new HashMap<Integer, SkillLevel>();

	static {
		SkillLevel[] levels = values();
		for (SkillLevel level : levels) {
			valueIdx.put(level.getValue(), level);
		}
	}

	
	SkillLevel(int value) {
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
	public static SkillLevel getEnum(int value) {
		// Returns null for ints with no constant, such as 1 or 5.
		return valueIdx.get(value);
	}
}
