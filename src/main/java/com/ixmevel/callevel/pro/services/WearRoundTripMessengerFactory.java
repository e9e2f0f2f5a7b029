/*
 * Builds messengers wired to the shared host manager and receiver registry singletons; the
 * messenger constructor is package-private, so code outside this package creates them here.
 */
package com.ixmevel.callevel.pro.services;

import com.ixmevel.callevel.pro.WearPhoneCommunication.MessageDispatching.MessageReceiverFactory;
import com.ixmevel.callevel.wear.WearMessageAction;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

public class WearRoundTripMessengerFactory {
    public static <T> WearRoundTripMessenger<T> create(Gson gson, Class<T> clazz, WearMessageAction messageAction, GoogleApiClient googleApiClient){
        return new WearRoundTripMessenger<>(gson, clazz, messageAction, googleApiClient, WearHostManager.getInstance(), MessageReceiverFactory.getInstance());
    }
}
