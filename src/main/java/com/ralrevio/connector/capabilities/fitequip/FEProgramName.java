/*
 * A fitness machine capability whose listeners are handed program name Data through
 * onFEProgramNameData.
 */
package com.ralrevio.connector.capabilities.fitequip;

import com.ralrevio.connector.capabilities.Capability;

public interface FEProgramName extends Capability {

	public interface Data extends Capability.Data {

	}

	public interface Listener {

		void onFEProgramNameData(Data data);

	}

}
