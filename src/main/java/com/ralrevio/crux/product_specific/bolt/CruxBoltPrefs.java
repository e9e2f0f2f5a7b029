/*
 * Holds a native object created in the constructor and fills it from raw bytes through decode,
 * which reports the native result as a boolean; onDestroyCppObj hands the handle to
 * destroy_cpp_obj.
 */
package com.ralrevio.crux.product_specific.bolt;

import com.ralrevio.common.log.Logger;
import com.ralrevio.crux.CruxObject;

public class CruxBoltPrefs extends CruxObject {

    private static final Logger L = new Logger("CruxBoltPrefs");

    public CruxBoltPrefs() {
        initCppObj(create_cpp_obj());
    }

    @Override
    protected Logger L() {
        return new Logger("CruxBoltPrefs");
    }

    /**
     * The array length is passed to the native side explicitly, and a null array throws
     * NullPointerException here before any native call is made.
     */
    public boolean decode(byte[] bytes) {
        return decode(mCppObj, bytes, bytes.length);
    }

    @Override
    public String toString() {
        return "CruxBoltPrefs []";
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        destroy_cpp_obj(cppObj);
    }

    private native long create_cpp_obj();

    private native void destroy_cpp_obj(long cppObj);

    private native boolean decode(long cppObj, byte[] rawData, int len);

}
