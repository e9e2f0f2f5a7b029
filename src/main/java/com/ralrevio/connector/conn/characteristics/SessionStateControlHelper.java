package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.connector.capabilities.SessionStateControl;

/**
 * Base of the helpers that offer the {@link SessionStateControl} capability: a device that can be
 * told to start, stop or lap its session. Subclasses register the capability once they have a
 * device to send the commands to.
 */
public abstract class SessionStateControlHelper extends CharacteristicHelper implements SessionStateControl {

	protected SessionStateControlHelper() {
		super(null);
	}
}
