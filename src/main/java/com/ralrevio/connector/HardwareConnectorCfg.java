/*
 * Supplies BTLE GATT settings. Each is read from a preferences store named after this class and
 * falls back to a built-in default when nothing is stored. Two defaults depend on the device: the
 * connection-event delay depends on the manufacturer, and the large MTU packet size depends on the
 * model.
 */
package com.ralrevio.connector;

import android.content.Context;
import android.os.Build;

import com.ralrevio.common.android.Prefs;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.devices.btle.BTLEGattCfg;

public class HardwareConnectorCfg implements BTLEGattCfg {

    private final static Logger logger = new Logger("HardwareConnectorCfg");

    private Prefs mPrefs;

    public HardwareConnectorCfg(Context context) {
        mPrefs = new Prefs(context, "HardwareConnectorCfg");
    }

    @Override
    public int getBtleConnectionEventDelayMs() {
        int dflt;
        // Devices from the one named manufacturer default to no delay, and every other device
        // defaults to 2000 ms. A stored value overrides either default.
        switch (android.os.Build.MANUFACTURER) {
        case "RalreVio":
            dflt = 0;
            break;
        default:
            dflt = 2000;
            break;
        }
        return mPrefs.getInt("btleConnectionEventDelayMs", dflt);
    }

    @Override
    public BTLEGattCfgGattRefreshMode getBtleGattRefreshMode() {
        BTLEGattCfgGattRefreshMode dflt = BTLEGattCfgGattRefreshMode.REFRESH_ON_DFU_IMMINENT_DISCONNECT;
        // The default is used twice: its code is the fallback when nothing is stored, and it is
        // also the second argument to fromCode.
        return BTLEGattCfgGattRefreshMode.fromCode(mPrefs.getInt("btleGattRefreshMode", dflt.getCode()), dflt);
    }

    @Override
    public int getBtleLargeMtuPacketSize() {
        int dflt;
        // A zero default switches large MTUs off for the listed models. Any other model defaults
        // to 253, and a stored value overrides both cases.
        switch (android.os.Build.MODEL) {
        case "Mi-4c":
        case "ONE A2003":
        case "ONE A2005":
        case "XT1575":
        case "Lenovo X3a40":
            dflt = 0; // BTLE large MTUs - disabled for these devices unless set in Prefs
            break;
        default:
            dflt = 253;
            break;
        }
        return mPrefs.getInt("btleLargeMtuPacketSize", dflt);
    }

    @Override
    public boolean isBtleAutoConnect() {
        return mPrefs.getBoolean("isBtleAutoConnect", false);
    }

    @Override
    public boolean isBtlePreDiscoveryRequired() {
        return mPrefs.getBoolean("isBtlePreDiscoveryRequired", true);
    }

    @Override
    public boolean isBtleToggleOnCharChangeImminent() {
        return mPrefs.getBoolean("isBtleToggleOnCharChangeImminent", false);
    }

}
