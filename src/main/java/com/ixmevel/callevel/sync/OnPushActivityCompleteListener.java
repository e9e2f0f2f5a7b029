package com.ixmevel.callevel.sync;

import com.ixmevel.callevel.core.network.WebServiceResult;

/**
 * Interface to be implemented by anything that wants to know when the ActivitySynchronizer tasks have completed.
 *
 */

public interface OnPushActivityCompleteListener {
	
	/*
	 * Called when the PushActivityTask has completed
	 * @param serviceResult - the result of the web service calls
	 */
	void pushActivityCompleted(WebServiceResult serviceResult);
	
}
