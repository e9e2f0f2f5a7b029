/*
 * Converts a summary file and a details file into an output file in native code, through
 * convertSync on the native handle. All three File fields must be non-null before the call.
 */
package com.ralrevio.crux.plan;

import com.ralrevio.common.log.Logger;
import com.ralrevio.crux.CruxObject;

import java.io.File;

public class CruxPlanConverterTrainingPeaks extends CruxObject {

	private static final Logger L = new Logger("CruxPlanConverterTrainingPeaks");
	private File mSummaryFile;
	private File mDetailsFile;
	private File mOutFile;

	@Override
	protected Logger L() {
		return L;
	}

	public boolean convertSync() {
		// getPath gives each path as its File was built, so a relative path reaches native code
		// still relative.
		return convert(mCppObj, mSummaryFile.getPath(), mDetailsFile.getPath(), mOutFile.getPath());
	}

	@Override
	protected void onDestroyCppObj(long cppObj) {
		destroy_cpp_obj(cppObj);
	}

	private native void destroy_cpp_obj(long cppObj);
	
	private native boolean convert(long cppObj, String summaryPath, String detailsPath, String outPath);

}
