package com.ralrevio.connector.capabilities;

/**
 * Buttons on a sensor (remote switches): which button, and what it did.
 */
public interface ButtonInput extends Capability {

	public enum ButtonAction {
		PRESS,
		DOUBLE_PRESS,
		LONG_PRESS,
		LONG_PRESS_CONTINUE,
		UP,
	}

	/**
	 * The remote switch positions that sensors report (the Shimano remote's four switches).
	 */
	public enum ButtonPosition {
		RIGHT_ONE,
		LEFT_ONE,
		RIGHT_TWO,
		LEFT_TWO,
	}

}
