package com.ralrevio.connector.pages.shimano;

import com.ralrevio.connector.capabilities.ButtonInput;

/**
 * The four Shimano remote switches, in switch index order (0-3): the order their bytes and bit
 * fields have on the wire.
 */
public enum ShimanoRemoteSwitch {
	RIGHT_ONE,
	LEFT_ONE,
	RIGHT_TWO,
	LEFT_TWO;

	public static final ShimanoRemoteSwitch[] VALUES = values();

	public ButtonInput.ButtonPosition asButtonInputPosition() {
		return ButtonInput.ButtonPosition.valueOf(name());
	}
}
