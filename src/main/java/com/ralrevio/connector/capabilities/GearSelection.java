/*
 * Gear shifting capability: listeners get data through onGearSelectionData, GearStatus holds a
 * derailleur's current gear index and gear count, and GearType names the front or rear derailleur
 * by code.
 */
package com.ralrevio.connector.capabilities;

import android.util.SparseArray;

/**
 * The GearSelection Capability.
 */
public interface GearSelection extends Capability {

	public interface Data extends Capability.Data {

	}

	public interface Listener {

		/**
		 * Method called upon receiving data from the Device.
		 */
		void onGearSelectionData(Data data);

	}

	/**
	 * Static inner class for the GearStatus Data.
	 */
	public class GearStatus {
		private final GearType mGearType;
		private final int mGearCount;
		private final int mGearIndex;

		/**
		 * Takes the index before the count, the reverse of field order, so GearStatus(REAR, 3, 11)
		 * stores index 3 and count 11.
		 */
		public GearStatus(GearType gearType, int gearIndex, int gearCount) {
			mGearType = gearType;
			mGearCount = gearCount;
			mGearIndex = gearIndex;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o)
				return true;
			if (o == null || getClass() != o.getClass())
				return false;

			GearStatus that = (GearStatus) o;

			if (mGearCount != that.mGearCount)
				return false;
			return mGearIndex == that.mGearIndex;

		}

		@Override
		public int hashCode() {
			// Combines count and index: count 11 and index 3 give 31 * 11 + 3 = 344.
			int result = mGearCount;
			result = 31 * result + mGearIndex;
			return result;
		}

		@Override
		public String toString() {
			// For count 11 and index 3 this yields "GearStatus [count=11 current=3]".
			final StringBuilder sb = new StringBuilder("GearStatus [");
			sb.append("count=").append(mGearCount);
			sb.append(" current=").append(mGearIndex);
			sb.append("]");
			return sb.toString();
		}
	}

	/**
	 * GearType used to differentiate between front and rear derailleurs
	 */
	public enum GearType {
		/**
		 * The Front Derailleur
		 */
		FRONT(0),
		/**
		 * The Rear Derailleur
		 */
		REAR(1),
		;

		private static SparseArray<GearType> CODE_LOOKUP = new SparseArray<>();
		public final static GearType[] VALUES = GearType.values();
		static {
			for (GearType gearType: VALUES) {
				// Class loading fails with an AssertionError if FRONT and REAR, or any added type,
				// share a code.
				if (CODE_LOOKUP.indexOfKey(gearType.code) >= 0) {
					throw new AssertionError("Non unique code " + gearType.code);
				}
				CODE_LOOKUP.put(gearType.code, gearType);
			}
		}

		private final int code;

		GearType(int code) {
			this.code = code;
		}

	}

}
