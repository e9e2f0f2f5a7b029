/*
 * A minimal CruxObject subclass. Its constructor creates the native object and passes the pointer
 * to initCppObj, and finalization frees it through destroy_cpp_obj.
 */
package com.ralrevio.crux;

import com.ralrevio.common.log.Logger;

public class CruxObjectTemplate extends CruxObject {

    private static final Logger L = new Logger("CruxObjectTemplate");

    protected Logger L() {
        return L;
    }

    public CruxObjectTemplate() {
        initCppObj(create_cpp_obj());
    }

    private native long create_cpp_obj();

    private native void destroy_cpp_obj(long pCppObj);


    @Override
    protected void onDestroyCppObj(long pCppObj) {
        destroy_cpp_obj(pCppObj);
    }

}
