/*
 * Deletes files reported by FileHelper.listFilesRecursive whose modification time is in the future
 * or whose age compares above maxAge; onDir does nothing, so directories stay. maxAge is read for
 * every file, so set it before the walk starts.
 */
package com.ralrevio.common.io;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;

import java.io.File;

final class DeleteOldFilesListener implements FileHelper.ListFilesRecursiveListener {

	TimePeriod maxAge;

	@Override
	public void onDir(File file) {
		
	}

	@Override
	public void onFile(File file) {
		TimeInstant ti = TimeInstant.fromMs(file.lastModified());
		
		String lastmod = ti.format("yyyyMMdd.HHmm");
		
		// A null reason means the file is kept; the future check runs first, so a future file is
		// never tested against maxAge.
		String reason = null;
		if (ti.isInFuture()) {
			reason = "FUTURE";
		} else if (ti.getAge().compare(maxAge) > 0) {
			reason = "OLD";
		}
		
		if (reason != null) {
			if (file.delete()) {
				FileHelper.L.i("deleteOldFiles DELETE OK ", file, "last mod", lastmod, reason);
			} else {
				FileHelper.L.e("deleteOldFiles DELETE NOK", file, "last mod", lastmod, reason);
			}
		} else {
			FileHelper.L.v("deleteOldFiles LEAVING   ", file, "last mod", lastmod);
		}
	}
}
