/*
 * A capability whose listeners are handed grade Data through onGradeData.
 */
package com.ralrevio.connector.capabilities;

public interface GenericGrade extends Capability {

	public interface Data extends Capability.Data {

	}

	public interface Listener {

		void onGradeData(Data data);

	}

}
