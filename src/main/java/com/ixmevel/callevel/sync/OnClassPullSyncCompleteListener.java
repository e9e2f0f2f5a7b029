package com.ixmevel.callevel.sync;

import com.ixmevel.callevel.core.network.WebServiceResult;

/**
 * Interface to be implemented by anything that wants to know when the
 * ClassSynchronizer tasks have completed.
 * 
 */

public interface OnClassPullSyncCompleteListener {

    /**
     * Called when the ClassPullSyncTask has completed.
     * 
     * @param serviceResult WebServiceResult object indicating success, request not allowed, and etc.
     */
    void classPullSyncCompleted(WebServiceResult serviceResult);
    
}
