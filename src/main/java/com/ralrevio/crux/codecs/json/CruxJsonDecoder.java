/*
 * Wraps a native object whose lifetime follows the Java instance. The constructor stores the
 * pointer from create_cpp_obj, and finalization hands it to destroy_cpp_obj.
 */
package com.ralrevio.crux.codecs.json;

import com.ralrevio.common.log.Logger;
import com.ralrevio.crux.CruxObject;

public class CruxJsonDecoder extends CruxObject {

    private static final Logger L = new Logger("CruxJsonDecoder");

    protected Logger L() {
        return L;
    }

    public CruxJsonDecoder() {
        initCppObj(create_cpp_obj());
    }

    private native long create_cpp_obj();

    private native void destroy_cpp_obj(long pCppObj);


    @Override
    protected void onDestroyCppObj(long pCppObj) {
        destroy_cpp_obj(pCppObj);
    }
}
