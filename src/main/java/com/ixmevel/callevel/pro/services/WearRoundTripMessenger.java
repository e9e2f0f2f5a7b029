/*
 * Requests one object from the paired host and delivers the decoded reply as a Single. Subscribing
 * to the Single from requestObject registers this object as receiver for the action name, then
 * sends the request. handleMessage decodes the reply into the shared subject, and the end of the
 * subscription deregisters the receiver. A request must therefore be made before any reply is
 * handled.
 */
package com.ixmevel.callevel.pro.services;

import com.ixmevel.callevel.pro.WearPhoneCommunication.MessageDispatching.MessageReceiver;
import com.ixmevel.callevel.pro.WearPhoneCommunication.MessageDispatching.MessageReceiverFactory;
import com.ixmevel.callevel.pro.WearPhoneCommunication.MessageDispatching.WearMessage;
import com.ixmevel.callevel.wear.WearMessageAction;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

public class WearRoundTripMessenger<T> implements MessageReceiver {
    private final Gson gson;
    private final Class<T> clazz;
    private final WearMessageAction messageAction;
    private final GoogleApiClient apiClient;
    private final WearHostManager hostManager;
    private final MessageReceiverFactory messageReceiverFactory;

    /**
     * Replaced on each requestObject call, so a reply reaches only the latest request's stream.
     */
    private PublishSubject<T> subject;

    WearRoundTripMessenger(final Gson gson, final Class<T> clazz, final WearMessageAction messageAction, final GoogleApiClient apiClient, final WearHostManager hostManager, final MessageReceiverFactory receiverFactory) {
        this.gson = gson;
        this.clazz = clazz;
        this.messageAction = messageAction;
        this.apiClient = apiClient;
        this.hostManager = hostManager;
        this.messageReceiverFactory = receiverFactory;
    }

    public Single<T> requestObject() {
        subject = PublishSubject.create();
        return subject
                .doOnSubscribe(disposable -> {
                    // Registering before sending keeps a quick reply from being missed; both
                    // happen at subscription, not when requestObject returns.
                    messageReceiverFactory.registerAnonymousMessageReceiver(this, messageAction.name());
                    hostManager.sendMessageNoCallback(apiClient, messageAction, null);
                })
                .doFinally(() -> messageReceiverFactory.deregisterAnonymousMessageReceiver(this, messageAction.name()))
                .singleOrError();
    }

    @Override
    public void handleMessage(final WearMessage message) {
        // Payload bytes are read as JSON text in the platform default charset; completing right
        // after the value lets singleOrError emit it.
        String data = new String(message.getData());
        subject.onNext(gson.fromJson(data, clazz));
        subject.onComplete();
    }
}
