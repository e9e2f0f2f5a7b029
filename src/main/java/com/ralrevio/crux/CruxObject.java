/*
 * Base for Java objects that wrap a native C++ object from the CruxAndroid library and keep its
 * pointer as a long. A subclass creates the native object and passes the pointer to initCppObj.
 * When the Java object is finalized, the pointer is handed back to the subclass through
 * onDestroyCppObj. Request ids come from a per-instance atomic counter, and results are stored by
 * id in a sparse map.
 */
package com.ralrevio.crux;

import android.util.SparseArray;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class CruxObject {
    static {
        // This runs once, on first use of the class, so the native library is loaded before any
        // subclass instance exists.
        System.loadLibrary("CruxAndroid");
    }

    // c++ object
    protected long mCppObj;

    /**
     * The counter starts at 1, and incrementAndGet adds before it returns, so the first
     * nextRequestId call gives 2.
     */
    private final AtomicInteger mNextRequestId = new AtomicInteger(1);

    public class CruxResponse extends HashMap<String, Object> {
        public CruxResponseArray getArray(String pKey) {
            Object value = get(pKey);
            if (value instanceof CruxResponseArray) {
                return (CruxResponseArray) value;
            } else {
                return null;
            }
        }

        public Integer getInteger(String pKey) {
            Object value = get(pKey);
            if (value instanceof Integer) {
                return (Integer) value;
            } else {
                return null;
            }
        }
    }

    protected class CruxResponseMap extends SparseArray<CruxResponse> {
    }

    public class CruxResponseArray extends Array<Object> {
        public String getString(int i) {
            Object value = get(i);
            if (value instanceof String) {
                return (String) value;
            } else {
                return null;
            }
        }
    }

    private final CruxResponseMap mCruxResponseMap = new CruxResponseMap();

    protected CruxObject() {
    }

    protected abstract Logger L();

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        onDestroyCppObj(mCppObj);
    }

    /**
     * Each response is returned only once. A hit removes the entry, so a second call with the same
     * id logs a warning and returns null.
     */
    protected CruxResponse getCruxResponse(int requestId) {
        CruxResponse response = mCruxResponseMap.get(requestId);
        if (response == null) {
            L().w("getCruxResponseValue no CruxResponse for requestId", requestId);
            return null;
        } else {
            mCruxResponseMap.remove(requestId);
            return response;
        }
    }

    protected abstract void onDestroyCppObj(long pCppObj);

    protected void initCppObj(long pCppObj) {
        mCppObj = pCppObj;
    }

    protected int nextRequestId() {
        return mNextRequestId.incrementAndGet();
    }
}
