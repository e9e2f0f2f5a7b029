/*
 * A capability that hands listeners GPS Data and tells them when accuracy is lost.
 */
package com.ralrevio.connector.capabilities;

public interface Gps extends Capability {

	public interface Data extends Capability.Data {

	}

	public interface Listener {

		void onGpsData(Data data);

		void onGpsAccuracyLost();

	}

}
