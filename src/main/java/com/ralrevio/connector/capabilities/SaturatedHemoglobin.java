/*
 * A capability whose listeners are handed saturated hemoglobin Data through
 * onSaturatedHemoglobinData.
 */
package com.ralrevio.connector.capabilities;

public interface SaturatedHemoglobin extends Capability {

	public interface Data extends Capability.Data {

	}

	public interface Listener {

		void onSaturatedHemoglobinData(Data data);

	}

}
