/*
 * Thin subclass that forwards both constructors to the common Handler; main builds one bound to
 * the Android main thread's looper.
 */
package com.ralrevio.connector.util.threading;

import android.os.Looper;

@Deprecated
public class Handler extends com.ralrevio.common.threading.Handler {

    @Deprecated
    public static Handler main(String name) {
        return new Handler(Looper.getMainLooper(), name);
    }

    @Deprecated
    public Handler(String name) {
        super(name);
    }

    @Deprecated
    public Handler(Looper looper, String name) {
        super(looper, name);
    }

}
