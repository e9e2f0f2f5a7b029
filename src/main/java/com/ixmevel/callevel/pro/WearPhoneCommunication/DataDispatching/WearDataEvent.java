/*
 * Wraps a Wearable data-layer event in a plain object holding only what receivers need: whether
 * the item changed or was deleted, a key naming its kind, and its payload bytes. The constructor
 * reads the item's DataMap once, under the keys "dataType" and "data", and the final fields do not
 * change afterward.
 */
package com.ixmevel.callevel.pro.WearPhoneCommunication.DataDispatching;

import android.support.annotation.IntDef;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WearDataEvent {

    /**
     * Limits the event kind to CHANGED or DELETED when checked at build time; source retention
     * leaves no trace at runtime.
     */
    @IntDef({CHANGED, DELETED})
    @Retention(RetentionPolicy.SOURCE)
    @interface DataType {
    }

    static final int CHANGED = 1;
    static final int DELETED  = 2;
    @DataType
    private final int dataType;
    private final String dataKey;
    private final byte[] data;

    public WearDataEvent(final DataEvent dataEvent) {
        final DataMapItem dataMapItem =  DataMapItem.fromDataItem(dataEvent.getDataItem());
        final DataMap dataMap = dataMapItem.getDataMap();

        // Any event type other than TYPE_CHANGED is recorded as DELETED.
        dataType = dataEvent.getType() == DataEvent.TYPE_CHANGED ? WearDataEvent.CHANGED : WearDataEvent.DELETED;
        // The DataMap entry named dataType becomes dataKey, not the dataType field, which holds
        // the change kind.
        dataKey = dataMap.getString("dataType");
        data = dataMap.getByteArray("data");
    }

    public String getDataKey() {
        return dataKey;
    }

    public byte[] getData() {
        return data;
    }

    @DataType
    public int getDataType() {
        return dataType;
    }
}
