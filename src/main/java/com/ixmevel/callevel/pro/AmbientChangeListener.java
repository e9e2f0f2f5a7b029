/*
 * Callback told when ambient mode turns on (true) or off (false).
 */
package com.ixmevel.callevel.pro;

public interface AmbientChangeListener {
    public void ambientModeChanged(boolean ambientMode);
}
