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

	public enum ButtonPosition {
	}

}
