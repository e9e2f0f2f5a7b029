/*
 * Generic contract for saving values of type T, which may fail with DatabaseException, and for
 * supplying a Wearable PutDataMapRequest and a data path string.
 */
package com.ixmevel.callevel.pro.data;

import com.google.android.gms.wearable.PutDataMapRequest;

public interface DAO<T> {
    public void save(T t) throws DatabaseException;
    public PutDataMapRequest getDataMapRequest();
    public String getDataPath();
}
