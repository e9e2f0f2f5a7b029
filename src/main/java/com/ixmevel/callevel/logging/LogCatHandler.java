/*
 * A java.util.logging Handler that forwards each record to Android's Log. It maps SEVERE to error,
 * WARNING to warn, INFO to info and FINE to debug. The record's source class name becomes the tag
 * and its unformatted message the text, with the throwable attached when present. close and flush
 * do nothing because the handler holds no stream or buffer.
 */
package com.ixmevel.callevel.logging;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class LogCatHandler extends Handler {

	@Override
	public void close() {
		// Not implemented
	}

	@Override
	public void flush() {
		// Not implemented
	}

	@Override
	public void publish(LogRecord record) {
		Level level = record.getLevel();
		
		if (Level.SEVERE.equals(level)) {
			if (record.getThrown() == null) {
				Log.e(record.getSourceClassName(), record.getMessage());
			} else {
				Log.e(record.getSourceClassName(), record.getMessage(), record.getThrown());
			}
		} else if (Level.WARNING.equals(level)) {
			if (record.getThrown() == null) {
				Log.w(record.getSourceClassName(), record.getMessage());
			} else {
				Log.w(record.getSourceClassName(), record.getMessage(), record.getThrown());
			}
		} else if (Level.INFO.equals(level)) {
			if (record.getThrown() == null) {
				Log.i(record.getSourceClassName(), record.getMessage());
			} else {
				Log.i(record.getSourceClassName(), record.getMessage(), record.getThrown());
			}
		} else if (Level.FINE.equals(level)) {
			if (record.getThrown() == null) {
				Log.d(record.getSourceClassName(), record.getMessage());
			} else {
				Log.d(record.getSourceClassName(), record.getMessage(), record.getThrown());
			}
		} else {
			// CONFIG, FINER, FINEST and any other level fall through to verbose.
			if (record.getThrown() == null) {
				Log.v(record.getSourceClassName(), record.getMessage());
			} else {
				Log.v(record.getSourceClassName(), record.getMessage(), record.getThrown());
			}
		}
	}
}
