/*
 * Holds only a source-level annotation for marking ints that hold units.
 */
package com.ralrevio.crux.track;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxUnits {

	@Retention(RetentionPolicy.SOURCE)
	public @interface CruxUnitsEnum {
	}

}
