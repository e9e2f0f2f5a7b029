/*
 * Gives CruxObject this class's logger; its destroy hook is empty, so no native object is freed
 * here.
 */
package com.ralrevio.crux.plan;

import com.ralrevio.common.log.Logger;
import com.ralrevio.crux.CruxObject;

public class CruxPlanConverterErgMrc extends CruxObject {

	private static final Logger L = new Logger("CruxPlanConverterErgMrc");

	@Override
	protected Logger L() {
		return L;
	}

	@Override
	protected void onDestroyCppObj(long cppObj) {
	}
}
