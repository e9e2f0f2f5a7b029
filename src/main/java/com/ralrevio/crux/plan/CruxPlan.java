/*
 * Ties a plan id and file to a native plan object built from the file's absolute path. load must
 * run on a worker thread. It asks the native object for its path, loads that path into this plan's
 * own CruxPlanEditor, explodes it, and logs how long both steps took.
 */
package com.ralrevio.crux.plan;

import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.ThreadChecker;
import com.ralrevio.crux.CruxObject;
import com.ralrevio.crux.plan.editor.CruxPlanEditor;

import java.io.File;

public class CruxPlan extends CruxObject {

	/**
	 * This logger is an instance field, not a static one as in the sibling classes, so the prefix
	 * set in the constructor tags only this plan's lines.
	 */
	private final Logger L = new Logger("CruxPlan");

	private final CruxPlanEditor mCruxPlanEditor = new CruxPlanEditor();

	private final CruxPlanId mCruxPlanId;

	private final File mFile;

	@Override
	protected Logger L() {
		return L;
	}

	public CruxPlan(CruxPlanId cruxPlanId, File file) {
		mCruxPlanId = cruxPlanId;
		mFile = file;

		initCppObj(create_cpp_obj(file.getAbsolutePath()));
		L.setPrefix(cruxPlanId.toString());
	}

	public CruxPlanId getCruxPlanId() {
		return mCruxPlanId;
	}

	public File getFile() {
		return mFile;
	}

	public String getPath() {
		String s = get_path(mCppObj);
		// Returns an empty string when the native side reports no path.
		return s != null ? s : "";
	}

	public void load() {
		ThreadChecker.assertWorker();

		long start = TimePeriod.upTimeMs();
		String fitFilePath = getPath();
		mCruxPlanEditor.load(fitFilePath);
		mCruxPlanEditor.explode();

		L.v("load took", TimePeriod.upTimeElapsedMs(start), "ms");
	}

	@Override
	public String toString() {
		return "CruxPlan [" + mCruxPlanId + "]";
	}

	@Override
	protected void onDestroyCppObj(long cppObj) {
		destroy_cpp_obj(cppObj);
	}

	private native long create_cpp_obj(String fitPath);

	private native void destroy_cpp_obj(long cppObj);

	private native String get_path(long cppObj);
}
