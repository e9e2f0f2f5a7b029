/*
 * Declares one boolean check against a required version number, left to implementations.
 */
package com.ixmevel.callevel.util;

public interface ISDKVersionHelper {
    boolean isGreaterThanOrEqualRunTimeVersion(int reqVersion);
}
