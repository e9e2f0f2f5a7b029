/*
 * Parses a FIT file in native code and turns each finished record message into subclass callbacks.
 * parseSync runs the native parse and then flushes the record held in mRecordMesg.
 * notifyRecordMesg passes that record to onRecordMesg, then to onLocation when both coordinates
 * exist and the latitude in degrees lies strictly between -90 and 90, and then clears it.
 * CruxFitParserTask calls parseSync off the main thread.
 */
package com.ralrevio.crux.fit;

import android.os.AsyncTask;

import com.ralrevio.common.datatypes.Angle;
import com.ralrevio.common.log.Logger;
import com.ralrevio.crux.CruxObject;

public class CruxFitParser extends CruxObject {

	private static final Logger L = new Logger("CruxFitParser");

	/**
	 * CruxFitParserTask sets this to null once its result has been delivered.
	 */
	AsyncTask<Void, Void, Boolean> mTask;

	private CruxRecordMesgImplem mRecordMesg;

	public interface CruxFitParserCallback {
		public void onComplete(boolean success);
	}

	@Override
	protected Logger L() {
		return L;
	}

	public boolean parseSync() {
		// The flush runs even when parsing fails, so a record still held is reported.
		boolean parseOk = parse_all(mCppObj);
		flushMesgs();
		return parseOk;
	}

	private void flushMesgs() {
		// report any last messages that might not be followed by a newXXXMesg
		notifyRecordMesg();
	}

	/**
	 * Delivers the in-flight RecordMesg, if any, and clears it.
	 */
	private void notifyRecordMesg() {
		if (mRecordMesg == null)
			return;

		onRecordMesg(mRecordMesg);

		// notify any lat/long
		Integer lat = mRecordMesg.getPositionLat();
		Integer lng = mRecordMesg.getPositionLong();
		if ((lat != null) && (lng != null)) {
			double latDeg = Angle.semi_to_deg(lat);
			double lonDeg = Angle.semi_to_deg(lng);

			if ((latDeg >= 90.0) || (latDeg <= -90.0)) {
				L.e("onRecordMesgValue junk lat", latDeg, lonDeg);
			}
			else {
				long timeMs = mRecordMesg.getTimeMs();
				onLocation(timeMs, latDeg, lonDeg);
			}
		}

		// Clearing the record stops a later flush from delivering the same record twice.
		mRecordMesg = null;
	}

	protected void onLocation(long timeMs, double lat, double lng) {

	}

	protected void onRecordMesg(CruxRecordMesgImplem recordMesg) {

	}

	@Override
	protected void onDestroyCppObj(long cppObj) {
		destroy_cpp_obj(cppObj);
	}

	private native boolean parse_all(long cppObj);

	private native void destroy_cpp_obj(long cppObj);

}
