/*
 * A capability for reading and setting a crank length. Listeners hear each response's success and
 * length, and whether setting is supported.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Distance;

public interface CrankLength extends Capability {

	public interface Listener {

		void onGetCrankLengthResponse(boolean success, Distance crankLength);

		void onSetCrankLengthResponse(boolean success, Distance crankLength);

		void onSetCrankLengthSupported(boolean supported);

	}

}
