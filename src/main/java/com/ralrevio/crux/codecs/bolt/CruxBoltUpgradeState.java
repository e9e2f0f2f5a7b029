/*
 * Turns numeric upgrade-state codes into readable names through the static toString.
 */
package com.ralrevio.crux.codecs.bolt;

import com.ralrevio.common.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CruxBoltUpgradeState {
    @Retention(RetentionPolicy.SOURCE)
    public @interface CruxBoltUpgradeStateEnum {
    }

    public static String toString(int state) {
        switch (state) {
            case 0:
                return "UNKNOWN";
            case 1:
                return "CHECKING";
            case 2:
                return "UP_TO_DATE";
            case 3:
                return "DOWNLOADING";
            case 4:
                return "AVAILABLE";
            case 5:
                return "READY_TO_INSTALL";
            case 6:
                return "PACKAGE_BAD";
            case 7:
                return "TRANSFERRING";
            case 8:
                return "VERIFYING";
            case 9:
                return "INSTALLING";
        }
        // Only codes outside 0 to 9 reach this point. For example, toString(10) passes 10 to
        // Logger.assert_ and then, if that call returns, gives "ERR".
        Logger.assert_(state);
        return "ERR";
    }
}
