package com.google.android.gms.wearable;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;

/**
 * Stand-in for the entry point of play-services-wearable (served, but its data layer runs inside
 * Google Play services, which is not here, and there is no paired device). This class takes the
 * served one's place; the rest of the served library (DataMap, PutDataMapRequest, DataMapItem,
 * WearableListenerService, ...) is used as it is. The data layer itself is {@link WearableLink}:
 * the watch and the phone are two nodes in this one process, and puts and messages go between them.
 * Only the members the app calls.
 */
public class Wearable {
    public static final Api<Api.ApiOptions.NotRequiredOptions> API =
            new Api<>("Wearable.API", new WearableLink.LinkClientBuilder(), new Api.ClientKey<>());

    public static final DataApi DataApi = new WearableLink.LinkDataApi();

    public static final MessageApi MessageApi = new WearableLink.LinkMessageApi();

    public static final NodeApi NodeApi = new WearableLink.LinkNodeApi();

    private Wearable() {
    }

    public static NodeClient getNodeClient(Context context) {
        return new LinkNodeClient(context);
    }

    /** The connected nodes of the node that the context belongs to. */
    private static final class LinkNodeClient extends NodeClient {
        private final Context context;

        LinkNodeClient(Context context) {
            super(context, GoogleApi.Settings.DEFAULT_SETTINGS);
            this.context = context;
        }

        @Override
        public Task<List<Node>> getConnectedNodes() {
            return Tasks.forResult(WearableLink.connectedNodes(context));
        }

        @Override
        public Task<Node> getLocalNode() {
            return Tasks.forResult(WearableLink.localNode(context));
        }

        @Override
        public Task<String> getCompanionPackageForNode(String nodeId) {
            return Tasks.forException(new UnsupportedOperationException("not in the stand-in"));
        }

        @Override
        public Task<String> getNodeId(String packageName) {
            return Tasks.forException(new UnsupportedOperationException("not in the stand-in"));
        }
    }
}
