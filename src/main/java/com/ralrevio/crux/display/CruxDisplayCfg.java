/*
 * Keeps a list of display pages and a page-id counter that starts at 0, both inside MustLock.
 * toString reports only the page count.
 */
package com.ralrevio.crux.display;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;

public class CruxDisplayCfg {

	private static final Logger L = new Logger("CruxDisplayCfg");

	private static class MustLock {
		final Array<CruxDisplayPage> pages = new Array<>();
		int nextPageId = 0;
	}

	private final MustLock ML = new MustLock();

	@Override
	public String toString() {
		return "CruxDisplayCfg [pages=" + ML.pages.size() + "]";		
	}
}
