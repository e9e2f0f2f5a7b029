package com.ixmevel.callevel.me;

import com.ixmevel.callevel.core.network.WebServiceResult;
import org.json.JSONObject;

/**
 * interface for callback when stats sync completes
 */

public interface StatsSyncListener {

    /**
     * Called on the UI thread after a sync. statsJSON may be null when no stats were received.
     */
    public void onStatsSyncComplete(final WebServiceResult webServiceResult, final JSONObject statsJSON);

}
