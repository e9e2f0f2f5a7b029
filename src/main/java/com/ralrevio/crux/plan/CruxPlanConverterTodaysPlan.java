/*
 * Converts a summary file and a details file into an output file in native code. convertSync hands
 * the native handle and all three absolute paths to convert and returns its success flag. All
 * three File fields must be non-null before the call.
 */
package com.ralrevio.crux.plan;

import com.ralrevio.common.log.Logger;
import com.ralrevio.crux.CruxObject;

import java.io.File;

public class CruxPlanConverterTodaysPlan extends CruxObject {

	private static final Logger L = new Logger("CruxPlanConverterTodaysPlan");

	private File mSummaryFile;
	private File mDetailsFile;
	private File mOutFile;

	@Override
	protected Logger L() {
		return L;
	}

	public boolean convertSync() {
		return convert(mCppObj, mSummaryFile.getAbsolutePath(), mDetailsFile.getAbsolutePath(),
				mOutFile.getAbsolutePath());
	}

	@Override
	protected void onDestroyCppObj(long cppObj) {
		destroy_cpp_obj(cppObj);
	}

	private native void destroy_cpp_obj(long cppObj);

	private native boolean convert(long cppObj, String summaryPath, String detailsPath, String outPath);

}
