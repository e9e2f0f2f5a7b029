/*
 * Static bindings to a native algorithm library; loadLibrary attempts the load and reports success
 * through a flag instead of throwing.
 */
package com.lantelix.android.performtek.sdk;

public class PerformTekNativeWrap {
    private static boolean libraryLoaded;

    public static native void getParamNative(int[] params);

    public static native boolean initialize(int[] params);

    public static native void notifySensorFrame(short[] frame);

    public static native void setParamNative(int index, int value);

    public static native void startWorkout();

    public static native void stopWorkout();

    static {
        loadLibrary();
        libraryLoaded = false;
    }

    /**
     * A missing library is caught, which leaves the flag false and makes the method return false
     * rather than propagate the error.
     */
    public static boolean loadLibrary() {
        if (!libraryLoaded) {
            try {
                System.loadLibrary("algo_wrap");
                libraryLoaded = true;
            } catch (UnsatisfiedLinkError e) {
            }
        }
        return libraryLoaded;
    }
}
