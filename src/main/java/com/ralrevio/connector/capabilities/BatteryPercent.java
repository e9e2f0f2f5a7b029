/*
 * Battery charge as an integer percentage, readable on demand or pushed to listeners.
 */
package com.ralrevio.connector.capabilities;

public interface BatteryPercent extends Capability {

	public interface Data extends Capability.Data {

		public int getBatteryPercent();

	}

	public interface Listener {

		void onBatteryPercentData(Data data);

	}

	Data getBatteryPercentData();

}
