/*
 * Gives CruxObject this class's logger and a destroy hook that passes the native handle to
 * destroy_cpp_obj; it exposes nothing else.
 */
package com.ralrevio.crux.location;

import com.ralrevio.common.log.Logger;
import com.ralrevio.crux.CruxObject;

public class CruxCheapRuler extends CruxObject {

	private static final Logger L = new Logger("CruxCheapRuler");

	@Override
	protected Logger L() {
		return L;
	}

	@Override
	protected void onDestroyCppObj(long cppObj) {
		destroy_cpp_obj(cppObj);
	}

	private native void destroy_cpp_obj(long cppObj);

}
