/*
 * Abstract native-backed object that serves as a Logger.Provider whose log prefix is its native
 * state number. L() builds a fresh Logger on each call, and onDestroyCppObj forwards the handle to
 * destroy_cpp_obj.
 */
package com.ralrevio.crux.product_specific.rnnr;

import com.ralrevio.common.log.Logger;
import com.ralrevio.crux.CruxObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class CruxRnnrEpoSm extends CruxObject implements Logger.Provider {

    @Override
    protected Logger L() {
        return new Logger("CruxRnnrEpoSm");
    }

    public static class CruxRnnrEpoSmEvent {
        @Retention(RetentionPolicy.SOURCE)
        public static @interface CruxRnnrEpoSmEventEnum {
        }
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        destroy_cpp_obj(cppObj);
    }

    @Override
    public String getLogPrefix() {
        // The native state int is read on each call and converted to decimal text, so 2 becomes
        // "2".
        return "" + get_state(mCppObj);
    }

    @Override
    public String toString() {
        return "CruxRnnrEpoSm [" + "]";
    }

    private native int get_state(long cppObj);

    private native void destroy_cpp_obj(long cppObj);
}
