/*
 * Abstract native-backed object whose only constructor gets a handle from create_cpp_obj and
 * passes it to initCppObj, so constructing any subclass creates one; onDestroyCppObj passes the
 * handle to destroy_cpp_obj.
 */
package com.ralrevio.crux.route;

import com.ralrevio.common.log.Logger;
import com.ralrevio.crux.CruxObject;

public abstract class CruxRouteElevFilter extends CruxObject {

    @Override
    protected Logger L() {
        return new Logger("CruxRouteElevFilter");
    }

    public CruxRouteElevFilter() {
        initCppObj(create_cpp_obj());
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        destroy_cpp_obj(cppObj);
    }

    private native long create_cpp_obj();

    private native void destroy_cpp_obj(long cppObj);
}
