/*
 * Declares one check: does the running SDK level reach a given level.
 */
package com.ixmevel.callevel.core.util;

public interface ISDKVersionHelper {
    boolean isGreaterThanOrEqualRunTimeVersion(int version);
}
