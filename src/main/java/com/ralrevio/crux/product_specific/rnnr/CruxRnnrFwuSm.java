/*
 * Abstract native-backed object acting as a Logger.Provider whose prefix is its upgrade state:
 * getUpgradeState reads the int from native code, and getLogPrefix turns it into text through
 * CruxBoltUpgradeState.toString. onDestroyCppObj forwards the handle to destroy_cpp_obj.
 */
package com.ralrevio.crux.product_specific.rnnr;

import com.ralrevio.common.log.Logger;
import com.ralrevio.crux.CruxObject;
import com.ralrevio.crux.codecs.bolt.CruxBoltUpgradeState;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class CruxRnnrFwuSm extends CruxObject implements Logger.Provider {

    @Override
    protected Logger L() {
        return new Logger("CruxRnnrFwuSm");
    }

    public static class CruxRnnrFwuSmEvent {
        @Retention(RetentionPolicy.SOURCE)
        public static @interface CruxRnnrFwuSmEventEnum {
        }
    }

    /**
     * Private holder for a source-retained annotation, so it can be used only inside this class
     * and is not kept in the class file.
     */
    private static class CruxRnnrFwuSmJniRequestId {
        @Retention(RetentionPolicy.SOURCE)
        public static @interface CruxRnnrFwuSmJniTypeEnum {
        }
    }

    @Override
    public String getLogPrefix() {
        return CruxBoltUpgradeState.toString(getUpgradeState());
    }

    @Override
    protected void onDestroyCppObj(long cppObj) {
        destroy_cpp_obj(cppObj);
    }

    @Override
    public String toString() {
        return "CruxRnnrFwuSm [" + "]";
    }

    public int getUpgradeState() {
        return get_upgrade_state(mCppObj);
    }

    private native int get_upgrade_state(long cppObj);

    private native void destroy_cpp_obj(long cppObj);
}
