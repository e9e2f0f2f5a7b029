/*
 * Abstract native-backed object that also serves as a Logger.Provider: its log prefix is the
 * native state number, and onDestroyCppObj forwards the handle to destroy_cpp_obj.
 */
package com.ralrevio.crux.product_specific.rnnr;

import com.ralrevio.common.log.Logger;
import com.ralrevio.crux.CruxObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class CruxLogSyncSm extends CruxObject implements Logger.Provider {

    @Override
    protected Logger L() {
        return new Logger("CruxLogSyncSm");
    }

    @Retention(RetentionPolicy.SOURCE)
    public static @interface CruxLogSyncEvent {
    }

    @Override
    public String getLogPrefix() {
        // String concatenation turns the native int into decimal text, so state 4 gives the prefix
        // "4".
        return "" + get_state(mCppObj);
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        destroy_cpp_obj(cppObj);
    }

    @Override
    public String toString() {
        return "CruxLogSyncSm [" + "]";
    }

    private native int get_state(long cppObj);

    private native void destroy_cpp_obj(long cppObj);
}
