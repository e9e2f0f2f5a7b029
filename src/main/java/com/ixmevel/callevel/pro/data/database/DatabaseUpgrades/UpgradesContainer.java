/*
 * Collects each upgrade's statements as one inner array per step, in step order. upgrades()
 * rebuilds them only when the field is null or empty.
 */
package com.ixmevel.callevel.pro.data.database.DatabaseUpgrades;

public class UpgradesContainer {

	private static String[][] upgrades = {new RKDBUpgrade01().getSql(), new RKDBUpgrade02().getSql()};

	public static synchronized String[][] upgrades() {
		if (upgrades == null || upgrades.length == 0) {
			upgrades = new String[][]{
					new RKDBUpgrade01().getSql(),
					new RKDBUpgrade02().getSql(),
			};
		}

		return upgrades;
	}
}
