/*
 * Listener service that receives data-layer traffic on the watch. Each incoming message is wrapped
 * as a WearMessage and handed to the message dispatcher, which calls the matching receivers on the
 * same thread before this callback returns. Each item in a data-change buffer is wrapped and
 * dispatched on its own. Peer connect and disconnect events are reported to WearHostManager so it
 * can track connected nodes.
 */
package com.ixmevel.callevel.pro.WearPhoneCommunication;

import com.ixmevel.callevel.pro.WearPhoneCommunication.DataDispatching.WearDataDispatcher;
import com.ixmevel.callevel.pro.WearPhoneCommunication.DataDispatching.WearDataEvent;
import com.ixmevel.callevel.pro.WearPhoneCommunication.MessageDispatching.WearMessage;
import com.ixmevel.callevel.pro.WearPhoneCommunication.MessageDispatching.WearMessageDispatcher;
import com.ixmevel.callevel.pro.services.WearHostManager;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.WearableListenerService;

public class RKWearService extends WearableListenerService {

    public RKWearService() {
        super();
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        super.onMessageReceived(messageEvent);
        WearMessage wearMessage = new WearMessage(messageEvent.getPath(), messageEvent.getData());
        WearMessageDispatcher.dispatch(wearMessage);
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        super.onDataChanged(dataEvents);

        // The DataMap is read out inside the loop, since items in the buffer are only valid during
        // this callback.
        for (DataEvent event : dataEvents) {
            WearDataEvent dataEvent = new WearDataEvent(event);
            WearDataDispatcher.dispatch(dataEvent);
        }
    }

    @Override
    public void onPeerConnected(Node peer) {
        super.onPeerConnected(peer);
        WearHostManager.getInstance().addConnectedNode(peer);
    }

    @Override
    public void onPeerDisconnected(Node peer) {
        super.onPeerDisconnected(peer);
        WearHostManager.getInstance().removeConnectedNode(peer);
    }

}
