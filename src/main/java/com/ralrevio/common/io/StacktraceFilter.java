/*
 * Accepts only non-null names ending in "stacktrace", such as "crash.stacktrace"; the directory is
 * ignored.
 */
package com.ralrevio.common.io;

import java.io.File;
import java.io.FilenameFilter;

final class StacktraceFilter implements FilenameFilter {

	@Override
	public boolean accept(File dir, String filename) {
		return filename != null && filename.endsWith("stacktrace");
	}
	
}
