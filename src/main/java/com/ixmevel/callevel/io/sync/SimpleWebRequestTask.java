package com.ixmevel.callevel.io.sync;

import android.content.Context;

import com.ixmevel.callevel.core.io.BaseLongRunningIOTask;
import com.ixmevel.callevel.core.io.DuplicateTaskBehavior;
import com.ixmevel.callevel.web.Request;
import com.ixmevel.callevel.web.WebClient;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Executes a WebRequest synchronously in the background.
 *
 * Maps the request object to the task UUID so we can access request data after execution.
 */
public class SimpleWebRequestTask extends BaseLongRunningIOTask {
    public static ConcurrentHashMap<UUID, Request> webRequestCacheMap = new ConcurrentHashMap<>();

    private Request webRequest;

    public SimpleWebRequestTask(Request webRequest) {
        super();
        this.webRequest = webRequest;
        // Duplicate tasks run in parallel, which is why the shared map below is a
        // ConcurrentHashMap.
        setDuplicateTaskBehavior(DuplicateTaskBehavior.PARALLEL);
    }

    @Override
    protected CompletedStatus doInBackground(Context context) {
        WebClient webClient = new WebClient(context);
        webClient.post(webRequest);
        // The request is stored only after post returns, so a request found under this task's UUID
        // already holds its result.
        webRequestCacheMap.put(getTaskUuid(), webRequest);
        // The broadcast carries the result as its enum name string.
        extrasForCompletedBroadcast.putString("webServiceResult", webRequest.getWebServiceResult().name());
        return CompletedStatus.COMPLETED;
    }
}
