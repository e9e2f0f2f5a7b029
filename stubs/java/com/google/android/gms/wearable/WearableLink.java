/*
 * Plays the wearable data layer for every node in one process, where the nodes joined by addNode
 * stand for the devices. Puts go into one shared map keyed by URI and are announced to all nodes.
 * Messages are posted to the listener thread of the node they name. Calls made through a
 * GoogleApiClient find their node from the class name of the client's context. Each delivery
 * counts in pending until its listener returns, and isIdle reads that count. Unlike Play services,
 * nothing crosses a process, and the implemented calls hand back results that are ready at once.
 */
package com.google.android.gms.wearable;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * Stand-in for the wearable data layer (Google Play services on the phone and on the watch, and the
 * radio between them), in one process. Each device is a node: its id, its name, the package of the
 * app's classes on it, and its {@link WearableListenerService}. A GoogleApiClient belongs to the
 * node whose package holds the class of the context it was built with (the longest match). As the
 * data layer does, a data item that a node puts is kept (its URI's host is the node's id) and
 * announced to the listeners of every node, a deleted one too (each event in a {@link DataEventBuffer}
 * of its own), and a message goes to the listener of the node it names. Each listener is called on a looper thread of its own, one call after another.
 */
public final class WearableLink {
    private static final String TAG = "WearableLink";

    private static final List<LinkNode> nodes = new CopyOnWriteArrayList<>();
    private static final Map<Uri, byte[]> items = new ConcurrentHashMap<>();
    private static final AtomicInteger pending = new AtomicInteger();
    private static final AtomicInteger requestIds = new AtomicInteger();

    private WearableLink() {
    }

    /** Joins a device to the link; the nodes already there and the new one learn of each other. */
    public static Node addNode(String id, String displayName, String packagePrefix, WearableListenerService listener) {
        LinkNode node = new LinkNode(id, displayName, packagePrefix, listener);
        for (LinkNode other : nodes) {
            deliver(other, l -> l.onPeerConnected(node));
            deliver(node, l -> l.onPeerConnected(other));
        }
        nodes.add(node);
        return node;
    }

    /** Unpairs every node and forgets every data item. */
    public static void reset() {
        for (LinkNode node : nodes) {
            node.thread.quit();
        }
        nodes.clear();
        items.clear();
        pending.set(0);
    }

    /** True when every listener has handled all that was sent to it. */
    public static boolean isIdle() {
        return pending.get() == 0;
    }

    static List<Node> connectedNodes(Context context) {
        LinkNode local = nodeOf(context);
        List<Node> connected = new ArrayList<>();
        for (LinkNode node : nodes) {
            if (node != local) {
                connected.add(node);
            }
        }
        return connected;
    }

    static Node localNode(Context context) {
        return nodeOf(context);
    }

    private static LinkNode nodeOf(Context context) {
        if (context == null) {
            return null;
        }
        String className = context.getClass().getName();
        LinkNode best = null;
        for (LinkNode node : nodes) {
            if (className.startsWith(node.packagePrefix)
                    && (best == null || node.packagePrefix.length() > best.packagePrefix.length())) {
                best = node;
            }
        }
        return best;
    }

    private static LinkNode nodeOf(GoogleApiClient client) {
        return nodeOf(client.getContext());
    }

    private static LinkNode nodeById(String id) {
        for (LinkNode node : nodes) {
            if (node.id.equals(id)) {
                return node;
            }
        }
        return null;
    }

    private static void deliver(LinkNode node, Consumer<WearableListenerService> call) {
        pending.incrementAndGet();
        node.handler.post(() -> {
            try {
                call.accept(node.listener);
            } catch (RuntimeException e) {
                Log.e(TAG, "Listener of node " + node.id + " failed", e);
            } finally {
                pending.decrementAndGet();
            }
        });
    }

    private static void announce(int type, Uri uri, byte[] data) {
        LinkDataItem item = new LinkDataItem(uri, data);
        for (LinkNode node : nodes) {
            deliver(node, l -> l.onDataChanged(new DataEventBuffer(Collections.singletonList(new LinkDataEvent(type, item)))));
        }
    }

    private static boolean matches(Uri stored, Uri asked) {
        String host = asked.getAuthority();
        return stored.getPath().equals(asked.getPath()) && (host == null || host.isEmpty() || host.equals(stored.getAuthority()));
    }

    private static final class LinkNode implements Node {
        final String id;
        final String displayName;
        final String packagePrefix;
        final WearableListenerService listener;
        final HandlerThread thread;
        final Handler handler;

        LinkNode(String id, String displayName, String packagePrefix, WearableListenerService listener) {
            this.id = id;
            this.displayName = displayName;
            this.packagePrefix = packagePrefix;
            this.listener = listener;
            this.thread = new HandlerThread("WearableListener-" + id);
            this.thread.start();
            this.handler = new Handler(thread.getLooper());
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public boolean isNearby() {
            // Always true here, whereas the served data layer can report a node as not nearby.
            return true;
        }
    }

    private static final class LinkDataItem implements DataItem {
        private final Uri uri;
        private byte[] data;

        LinkDataItem(Uri uri, byte[] data) {
            this.uri = uri;
            this.data = data;
        }

        @Override
        public Uri getUri() {
            return uri;
        }

        @Override
        public byte[] getData() {
            return data;
        }

        @Override
        public DataItem setData(byte[] data) {
            this.data = data;
            return this;
        }

        @Override
        public Map<String, DataItemAsset> getAssets() {
            // Always empty here, because assets in a put request are never read, while the served
            // item carries them.
            return Collections.emptyMap();
        }

        @Override
        public DataItem freeze() {
            // Returns this same mutable item, not a frozen copy as the served one does. announce
            // shares one item among the events of every node, so setData on it changes what every
            // listener sees.
            return this;
        }

        @Override
        public boolean isDataValid() {
            return true;
        }
    }

    private static final class LinkDataEvent implements DataEvent {
        private final int type;
        private final DataItem item;

        LinkDataEvent(int type, DataItem item) {
            this.type = type;
            this.item = item;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public DataItem getDataItem() {
            return item;
        }

        @Override
        public DataEvent freeze() {
            // Returns this event itself rather than a frozen copy as in the served library.
            return this;
        }

        @Override
        public boolean isDataValid() {
            return true;
        }
    }

    /**
     * The data layer's client inside a GoogleApiClient: it connects at once, on the client's looper, and
     * reports it as a Play services client does (service bound, then connected).
     */
    static final class LinkClientBuilder extends Api.AbstractClientBuilder<LinkClient, Api.ApiOptions.NotRequiredOptions> {
        @Override
        public LinkClient buildClient(Context context, Looper looper, ClientSettings settings, Api.ApiOptions.NotRequiredOptions options,
                                      GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
            // The settings, options and failure listener are ignored, so a connection failure is
            // never reported here.
            return new LinkClient(looper, callbacks);
        }
    }

    static final class LinkClient implements Api.Client {
        private final Looper looper;
        private final GoogleApiClient.ConnectionCallbacks connectionCallbacks;
        private volatile boolean connected;

        LinkClient(Looper looper, GoogleApiClient.ConnectionCallbacks connectionCallbacks) {
            this.looper = looper;
            this.connectionCallbacks = connectionCallbacks;
        }

        @Override
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            Handler handler = new Handler(looper);
            handler.post(() -> {
                connected = true;
                callbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
                // Connected once every client of the GoogleApiClient has reported its binding.
                handler.post(() -> connectionCallbacks.onConnected(null));
            });
        }

        @Override
        public void disconnect(String reason) {
            connected = false;
        }

        @Override
        public void disconnect() {
            connected = false;
        }

        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public boolean isConnecting() {
            // Always false here, even in the window between connect and the posted onConnected.
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accountAccessor, Set<Scope> scopes) {
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
            callbacks.onSignOutComplete();
        }

        @Override
        public boolean requiresAccount() {
            return false;
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public android.content.Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public Feature[] getRequiredFeatures() {
            return new Feature[0];
        }

        @Override
        public String getEndpointPackageName() {
            return null;
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }

        @Override
        public Set<Scope> getScopesForConnectionlessNonSignIn() {
            return Collections.emptySet();
        }

        @Override
        public String getLastDisconnectMessage() {
            return null;
        }
    }

    private static UnsupportedOperationException notInStandIn() {
        return new UnsupportedOperationException("not in the stand-in");
    }

    static final class LinkDataApi implements DataApi {
        @Override
        public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
            LinkNode source = nodeOf(client);
            // When the client's context matches no node, the host becomes "local" instead of a
            // real node id, which the served layer would never produce.
            Uri uri = request.getUri().buildUpon().authority(source == null ? "local" : source.id).build();
            byte[] data = request.getData();
            items.put(uri, data);
            announce(DataEvent.TYPE_CHANGED, uri, data);
            DataItem item = new LinkDataItem(uri, data);
            return PendingResults.immediatePendingResult(new DataItemResult() {
                @Override
                public DataItem getDataItem() {
                    return item;
                }

                @Override
                public Status getStatus() {
                    return Status.RESULT_SUCCESS;
                }
            });
        }

        @Override
        public PendingResult<DataItemResult> getDataItem(GoogleApiClient client, Uri uri) {
            DataItem found = null;
            for (Map.Entry<Uri, byte[]> entry : items.entrySet()) {
                if (matches(entry.getKey(), uri)) {
                    found = new LinkDataItem(entry.getKey(), entry.getValue());
                    break;
                }
            }
            DataItem item = found;
            return PendingResults.immediatePendingResult(new DataItemResult() {
                @Override
                public DataItem getDataItem() {
                    return item;
                }

                @Override
                public Status getStatus() {
                    return Status.RESULT_SUCCESS;
                }
            });
        }

        @Override
        public PendingResult<DeleteDataItemsResult> deleteDataItems(GoogleApiClient client, Uri uri) {
            int deleted = 0;
            for (Uri stored : new ArrayList<>(items.keySet())) {
                // Deletion uses the same host-or-any-host matching as getDataItem. Each item
                // removed gets its own TYPE_DELETED announcement to every node.
                byte[] data = matches(stored, uri) ? items.remove(stored) : null;
                if (data != null) {
                    deleted++;
                    announce(DataEvent.TYPE_DELETED, stored, data);
                }
            }
            int count = deleted;
            return PendingResults.immediatePendingResult(new DeleteDataItemsResult() {
                @Override
                public int getNumDeleted() {
                    return count;
                }

                @Override
                public Status getStatus() {
                    return Status.RESULT_SUCCESS;
                }
            });
        }

        @Override
        public PendingResult<DeleteDataItemsResult> deleteDataItems(GoogleApiClient client, Uri uri, int filterType) {
            // This method and the other variants below throw instead of acting as the served API
            // does. Listeners added with addListener therefore receive nothing here; only the
            // WearableListenerService of each node gets events.
            throw notInStandIn();
        }

        @Override
        public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener) {
            throw notInStandIn();
        }

        @Override
        public PendingResult<Status> addListener(GoogleApiClient client, DataListener listener, Uri uri, int filterType) {
            throw notInStandIn();
        }

        @Override
        public PendingResult<Status> removeListener(GoogleApiClient client, DataListener listener) {
            throw notInStandIn();
        }

        @Override
        public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client) {
            throw notInStandIn();
        }

        @Override
        public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client, Uri uri) {
            throw notInStandIn();
        }

        @Override
        public PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client, Uri uri, int filterType) {
            throw notInStandIn();
        }

        @Override
        public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, Asset asset) {
            throw notInStandIn();
        }

        @Override
        public PendingResult<GetFdForAssetResult> getFdForAsset(GoogleApiClient client, DataItemAsset asset) {
            throw notInStandIn();
        }
    }

    static final class LinkMessageApi implements MessageApi {
        @Override
        public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId, String path, byte[] data) {
            LinkNode source = nodeOf(client);
            LinkNode target = nodeById(nodeId);
            int requestId = requestIds.incrementAndGet();
            Status status = target == null ? new Status(WearableStatusCodes.TARGET_NODE_NOT_CONNECTED) : Status.RESULT_SUCCESS;
            if (target != null) {
                // A sender whose context matches no node is reported as "local" rather than a node
                // id.
                String sourceId = source == null ? "local" : source.id;
                deliver(target, l -> l.onMessageReceived(new MessageEvent() {
                    @Override
                    public int getRequestId() {
                        return requestId;
                    }

                    @Override
                    public String getPath() {
                        return path;
                    }

                    @Override
                    public String getSourceNodeId() {
                        return sourceId;
                    }

                    @Override
                    public byte[] getData() {
                        return data;
                    }
                }));
            }
            return PendingResults.immediatePendingResult(new SendMessageResult() {
                @Override
                public int getRequestId() {
                    return requestId;
                }

                @Override
                public Status getStatus() {
                    return status;
                }
            });
        }

        @Override
        public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener) {
            throw notInStandIn();
        }

        @Override
        public PendingResult<Status> addListener(GoogleApiClient client, MessageListener listener, Uri uri, int filterType) {
            throw notInStandIn();
        }

        @Override
        public PendingResult<Status> removeListener(GoogleApiClient client, MessageListener listener) {
            throw notInStandIn();
        }
    }

    static final class LinkNodeApi implements NodeApi {
        @Override
        public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
            List<Node> connected = connectedNodes(client.getContext());
            return PendingResults.immediatePendingResult(new GetConnectedNodesResult() {
                @Override
                public List<Node> getNodes() {
                    return connected;
                }

                @Override
                public Status getStatus() {
                    return Status.RESULT_SUCCESS;
                }
            });
        }

        @Override
        public PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client) {
            Node local = nodeOf(client);
            return PendingResults.immediatePendingResult(new GetLocalNodeResult() {
                @Override
                public Node getNode() {
                    return local;
                }

                @Override
                public Status getStatus() {
                    return Status.RESULT_SUCCESS;
                }
            });
        }
    }
}
