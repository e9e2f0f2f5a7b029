/*
 * Trainer command responses and the BikeTrainerMode codes they carry; each Listener callback
 * reports whether a wheel, mode or simulation command succeeded.
 */
package com.ralrevio.connector.capabilities;

import android.util.SparseArray;

public interface Kickr {

	public interface Listener {

		// ---- Response: Set Wheel Circumference Command --------------------------------------

		void onSetWheelCircumferenceResponse(boolean success);

		// ---- Response: Get/Set Bike Trainer Mode Command ------------------------------------
		void onGetBikeTrainerModeResponse(boolean success, BikeTrainerMode bikeTrainerMode);

		void onSetBikeTrainerModeResponse(boolean success, BikeTrainerMode bikeTrainerMode);

		// ---- Simulation Mode Commands (Response) --------------------------------------------
		void onSetSimModeGradeResponse(boolean success);

		void onSetSimModeRollingResistanceResponse(boolean success);

		void onSetSimModeWindResistanceResponse(boolean success);

		void onSetSimModeWindSpeedResponse(boolean success);

	}

	public enum BikeTrainerMode {

		/**
		 * Constants are listed by name, not by code; the codes run from 0 (NONE) to 5 (FTP).
		 */
		ERG(2),
		FTP(5),
		NONE(0),
		RESISTANCE(4),
		SIM(3),
		STANDARD(1),
		;

		public final static BikeTrainerMode[] VALUES = BikeTrainerMode.values();

		private static SparseArray<BikeTrainerMode> CODE_LOOKUP = new SparseArray<>();
		static {
			// Fails class loading with an AssertionError when two modes share a code, so the map
			// holds exactly one mode per code.
			for (BikeTrainerMode bikeTrainerMode : VALUES) {
				if (CODE_LOOKUP.indexOfKey(bikeTrainerMode.code) >= 0) {
					throw new AssertionError("Non unique code " + bikeTrainerMode.code);
				}
				CODE_LOOKUP.put(bikeTrainerMode.code, bikeTrainerMode);
			}
		}

		public static  BikeTrainerMode fromCode(int code) {
			// fromCode(3) returns SIM; a code outside 0 to 5 returns null, so callers have to
			// handle null.
			return CODE_LOOKUP.get(code);
		}

		private final int code;

		private BikeTrainerMode(int code){
			this.code = code;
		}

	}

}
