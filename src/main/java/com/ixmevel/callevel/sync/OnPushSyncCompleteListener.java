package com.ixmevel.callevel.sync;

import com.ixmevel.callevel.core.network.WebServiceResult;

/**
 * Interface to be implemented by anything that wants to know when the ActivitySynchronizer tasks have completed.
 *
 */

public interface OnPushSyncCompleteListener {
	
	/*
	 * Called when the PushSyncTask is completed
	 */
	void pushSyncCompleted(WebServiceResult serviceResult);
	
}
