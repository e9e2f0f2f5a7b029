/*
 * Battery capability with a data type, a listener, and a coarse BatteryLevel scale that can
 * compare two levels.
 */
package com.ralrevio.connector.capabilities;

import android.util.SparseArray;

public interface Battery extends Capability {

	public interface Data extends Capability.Data {

	}

	public interface Listener {

		void onBatteryData(Data data);

	}

	//--------------------------------------------------------------------------------------------

	public enum BatteryLevel {
		CRITICAL(0),
		LOW(1),
		GOOD(2),
		UNKNOWN(255),
		;

		public final static BatteryLevel[] VALUES = values();

		private static SparseArray<BatteryLevel> CODE_LOOKUP = new SparseArray<>();
		static {
			// Class loading fails with an AssertionError if two levels share a code, so a new
			// level needs a code not already in use.
			for (BatteryLevel batteryLevel: VALUES) {
				if (CODE_LOOKUP.indexOfKey(batteryLevel.code) >= 0) {
					throw new AssertionError("Non unique code " + batteryLevel.code);
				}
				CODE_LOOKUP.put(batteryLevel.code, batteryLevel);
			}
		}

		private final int code;

		BatteryLevel(int code) {
			this.code = code;
		}

		/**
		 * @return  true if level is lower than this
		 */
		public boolean isLowerLevel(BatteryLevel level) {
			// Orders CRITICAL below LOW below GOOD: GOOD.isLowerLevel(LOW) is true and
			// LOW.isLowerLevel(GOOD) is false; any of those three compared with itself gives
			// false, and UNKNOWN answers true for any argument, itself included.
			switch (this) {
				case CRITICAL: return false;
				case LOW: return level == CRITICAL;
				case GOOD:
					switch (level) {
						case CRITICAL:
						case LOW:
							return true;
						default:
							return false;
					}
				case UNKNOWN:
				default: return true;
			}
		}

	}

}
