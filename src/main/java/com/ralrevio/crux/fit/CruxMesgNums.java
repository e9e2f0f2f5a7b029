package com.ralrevio.crux.fit;

import com.garmin.fit.Fit;

/**
 * INVALID reuses the FIT SDK's 16-bit invalid sentinel, so values compare equal with that library.
 */
public class CruxMesgNums {

	/** Same value as defined in Fit.java */
	public static final int INVALID = Fit.UINT16_INVALID;
	
}
