/*
 * Wraps a native object: the constructor gets a handle from create_cpp_obj and hands it to
 * initCppObj, and onDestroyCppObj passes a handle back to destroy_cpp_obj.
 */
package com.ralrevio.crux.processors;

import com.ralrevio.common.log.Logger;
import com.ralrevio.crux.CruxObject;

public class CruxProcessorElevation extends CruxObject {

    @Override
    protected Logger L() {
        // Builds a new Logger on each call instead of reusing one.
        return new Logger("CruxProcessorElevation");
    }

    public static class CruxProcessorElevationResult {

    }

    public CruxProcessorElevation() {
        initCppObj(create_cpp_obj());
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        destroy_cpp_obj(cppObj);
    }

    private native long create_cpp_obj();

    private native void destroy_cpp_obj(long cppObj);
}
