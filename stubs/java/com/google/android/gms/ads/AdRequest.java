package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads / Ad Manager API of the older SDK (that API is not served: play-services-ads 25 holds only its internals here, and play-services-ads-api / -lite are not served): the error codes that a failed load reports.
 */
public final class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }
}
