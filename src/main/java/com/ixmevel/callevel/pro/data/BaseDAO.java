package com.ixmevel.callevel.pro.data;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import io.reactivex.Completable;

/**
 * Publishes one value to the Wearable data layer: the subclass names the data item's path and
 * fills its DataMap, and save() puts it through the given GoogleApiClient.
 */
public abstract class BaseDAO<T> {
    private static final String TAG = BaseDAO.class.getSimpleName();

    protected final GoogleApiClient googleApiClient;

    public BaseDAO(GoogleApiClient googleApiClient) {
        this.googleApiClient = googleApiClient;
    }

    public BaseDAO(Context context, GoogleApiClient googleApiClient) {
        this(googleApiClient);
    }

    public abstract String getDataPath();

    public abstract PutDataMapRequest getDataMapRequest();

    /**
     * Puts the data item without waiting; a failure is only logged.
     */
    public void save() {
        putDataItem().setResultCallback(result -> {
            if (!result.getStatus().isSuccess()) {
                Log.d(TAG, "Failed to put data item " + getDataPath() + ": " + result.getStatus().getStatusMessage());
            }
        });
    }

    /**
     * Puts the data item when subscribed and completes once the data layer has accepted it.
     */
    public Completable saveWithCompletable() {
        return Completable.create(emitter -> putDataItem().setResultCallback(result -> {
            if (result.getStatus().isSuccess()) {
                emitter.onComplete();
            } else {
                emitter.onError(new DatabaseException("Failed to put data item " + getDataPath() + ": " + result.getStatus().getStatusMessage(), null));
            }
        }));
    }

    private PendingResult<DataApi.DataItemResult> putDataItem() {
        return Wearable.DataApi.putDataItem(googleApiClient, getDataMapRequest().asPutDataRequest());
    }
}
