/*
 * Abstract native-backed class whose onDestroyCppObj forwards the handle it is given to
 * destroy_cpp_obj, while L() returns the single Logger held in a static field.
 */
package com.ralrevio.crux.processors;

import com.ralrevio.common.log.Logger;
import com.ralrevio.crux.CruxObject;

public abstract class CruxProcessorRelativeEffort extends CruxObject {

    @Override
    protected Logger L() {
        return L;
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        destroy_cpp_obj(cppObj);
    }

    private static final Logger L = new Logger("CruxProcessorRelativeEffort");

    private native void destroy_cpp_obj(long cppObj);
}
