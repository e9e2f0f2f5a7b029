package com.ixmevel.callevel.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum for describing the user's achievement goal
 */
public enum AchievementGoal {
	/**
	 * No value
	 */
	Unspecified(0),
	/**
	 * Lose weight
	 */
	LoseWeight(1),
	/**
	 * Increase general fitness
	 */
	IncreaseFitness(2),

	Maintain(3),
	/**
	 * Finish a race goal
	 */
	FinishRace(4),

	IncreaseSpeed(5);



	private int value;

	/**
	 * Reverse lookup from int value to constant, filled once at class load. Values must stay
	 * unique, or a later constant replaces an earlier one in the index.
	 */
	private static final Map<Integer, AchievementGoal> valueIdx = new HashMap<Integer, AchievementGoal>();

	static {
		AchievementGoal[] modes = values();
		for (AchievementGoal mode : modes) {
			valueIdx.put(mode.getValue(), mode);
		}
	}

	
	AchievementGoal(int value) {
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
	public static AchievementGoal getEnum(int value) {
		// Any int without a constant, such as 6 or -1, yields null.
		return valueIdx.get(value);
	}
}
