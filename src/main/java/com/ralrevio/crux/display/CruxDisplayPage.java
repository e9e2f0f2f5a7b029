package com.ralrevio.crux.display;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.crux.track.CruxDefn;

/**
 * A display page of a given CruxDisplayPageType.
 * @see CruxDisplayPageType 
 */
final public class CruxDisplayPage {
	@SuppressWarnings("unused")
	private static final Logger L = new Logger("CruxDisplayPage");

	private CruxDisplayPageType mCruxDisplayPageType;
        
    private int mId;
    
    private Array<CruxDefn> mCruxDefnTypes = new Array<>();
    
    private boolean mEnabled;

	@Override
	public String toString() {
		// Prints type, id, enabled flag and definition count.
		return "CruxDisplayPage [" + mCruxDisplayPageType + " " + mId + " enabled=" + mEnabled + " defns=" + mCruxDefnTypes.size() + "]";		
	}
}
