/*
 * A capability whose listeners are handed hemoglobin concentration Data through
 * onHemoglobinConcentrationData.
 */
package com.ralrevio.connector.capabilities;

public interface HemoglobinConcentration extends Capability {

	public interface Data extends Capability.Data {

	}

	public interface Listener {

		void onHemoglobinConcentrationData(Data data);

	}

}
