/*
 * Classifies failures: any IOException or subclass counts as a network error,
 * InvalidCredentialsException counts as an auth error, and null counts as neither.
 */
package com.ixmevel.callevel.pro.network;

import com.ixmevel.callevel.core.network.InvalidCredentialsException;

import java.io.IOException;

public class NetworkError {
    public static boolean isNetworkException(Throwable e){
        return e instanceof IOException;
    }

    public static boolean isAuthError(Throwable e) {
        return e instanceof InvalidCredentialsException;
    }
}
