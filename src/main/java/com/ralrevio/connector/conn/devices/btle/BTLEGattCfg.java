/*
 * Declares the settings a BLE GATT connection reads. These are a cache refresh mode picked from
 * three coded levels, several boolean options, the delay before a connect is handled, a large-MTU
 * packet size and the autoConnect choice.
 */
package com.ralrevio.connector.conn.devices.btle;

public interface BTLEGattCfg {
    enum BTLEGattCfgGattRefreshMode {
        NEVER(0),
        REFRESH_ON_DFU_IMMINENT_DISCONNECT(1),
        REFRESH_EVERY_DISCONNECT(2),
        ;

        /**
         * Cached once so that fromCode does not build a new array through values() on every call.
         */
        public static final BTLEGattCfgGattRefreshMode[] VALUES = BTLEGattCfgGattRefreshMode.values();

        /**
         * A linear scan that returns null for an unknown code, for example 7.
         */
        public static BTLEGattCfgGattRefreshMode fromCode(int code) {
            for (BTLEGattCfgGattRefreshMode mode : VALUES) {
                if (mode.code == code) {
                    return mode;
                }
            }
            return null;
        }

        /**
         * Falls back to defaultMode for unknown codes. For example, fromCode(5, NEVER) gives
         * NEVER.
         */
        public static BTLEGattCfgGattRefreshMode fromCode(int code, BTLEGattCfgGattRefreshMode defaultMode) {
            final BTLEGattCfgGattRefreshMode mode = fromCode(code);
            return (mode != null) ? mode : defaultMode;
        }

        private final int code;

        BTLEGattCfgGattRefreshMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    BTLEGattCfgGattRefreshMode getBtleGattRefreshMode();

    boolean isBtlePreDiscoveryRequired();

	boolean isBtleToggleOnCharChangeImminent();

    /**
     * @return The number of ms by which handling of the connected event is delayed.
     */
    int getBtleConnectionEventDelayMs();

    int getBtleLargeMtuPacketSize();

    /**
     * @return True if we should call BluetoothDevice.connectGatt with autoConnect == true.
     */
    boolean isBtleAutoConnect();
}
