/*
 * Ties a CruxObject to its native counterpart and frees that native object by passing its handle
 * to destroy_cpp_obj.
 */
package com.ralrevio.crux.utility;

import com.ralrevio.common.log.Logger;
import com.ralrevio.crux.CruxObject;

public class CruxPrefs extends CruxObject {
    
    @Override
    protected Logger L() {
        // Each call builds a new Logger tagged "CruxPrefs".
        return new Logger("CruxPrefs");
    }
    
    @Override
    protected void onDestroyCppObj(long cppObj) {
        destroy_cpp_obj(cppObj);
    }
    
    private native void destroy_cpp_obj(long cppObj);
    
}
