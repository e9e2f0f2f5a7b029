/*
 * A fitness machine capability whose listeners are handed state name Data through
 * onFEStateNameData.
 */
package com.ralrevio.connector.capabilities.fitequip;

import com.ralrevio.connector.capabilities.Capability;

public interface FEStateName extends Capability {

	public interface Data extends Capability.Data {

	}

	public interface Listener {

		void onFEStateNameData(Data data);

	}

}
