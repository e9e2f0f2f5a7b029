/*
 * Wraps a native breadcrumb object that the constructor creates and onDestroyCppObj frees, and
 * reads back its size and how many adds it has seen.
 */
package com.ralrevio.crux.location;

import com.ralrevio.common.log.Logger;
import com.ralrevio.crux.CruxObject;

public class CruxCheapBreadcrumb extends CruxObject {

	private static final Logger L = new Logger("CruxCheapBreadcrumb");

	@Override
	protected Logger L() {
		return L;
	}

	public CruxCheapBreadcrumb() {
		initCppObj(create_cpp_obj());
	}

	public int size() {
		return size(mCppObj);
	}

	public int getTotalAdds() {
		return get_total_adds(mCppObj);
	}

	@Override
	public String toString() {
		int size = size();
		int total = getTotalAdds();
		// Gives the share of adds kept as an integer percentage, guarded against a zero total. For
		// example, size 37 and total 150 give 3700 / 150 = 24%.
		int percentSampled = total == 0 ? 0 : (size * 100) / total;
		return "CruxCheapBreadcrumb [size=" + size + " total=" + total + " " + percentSampled + "%]";
	}

	@Override
	protected void onDestroyCppObj(long cppObj) {
		destroy_cpp_obj(cppObj);
	}

	private native long create_cpp_obj();

	private native int size(long cppObj);

	private native int get_total_adds(long cppObj);

	private native void destroy_cpp_obj(long cppObj);
}
