/*
 * Loads the native CruxAndroid library once, when this class is first initialized.
 */
package com.ralrevio.crux.utility;

public class CruxLogger {
    
    /** Loads "libCruxAndroid.so" */
    static {
        System.loadLibrary("CruxAndroid");
    }
}
