/*
 * Native-backed object that supplies only logging and teardown: L() returns one static Logger, and
 * onDestroyCppObj forwards the handle to destroy_cpp_obj. Two nested holder classes each carry a
 * source-retained annotation, which the compiler discards, so neither annotation can be seen at
 * runtime.
 */
package com.ralrevio.crux.product_specific.bolt;

import com.ralrevio.common.log.Logger;
import com.ralrevio.crux.CruxObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxBoltWatchfaceCfg extends CruxObject {

    @Deprecated
    private static final Logger L = new Logger("CruxBoltWatchfaceCfg");

    @Override
    protected Logger L() {
        return L;
    }

    public static class CruxBoltWatchfaceVisibility {
        @Retention(RetentionPolicy.SOURCE)
        public static @interface CruxBoltWatchfaceVisibilityEnum {
        }
    }

    public static class CruxBoltWatchfaceType {
        @Retention(RetentionPolicy.SOURCE)
        public static @interface CruxBoltWatchfaceTypeEnum {
        }
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        destroy_cpp_obj(cppObj);
    }

    private native void destroy_cpp_obj(long cppObj);
}
