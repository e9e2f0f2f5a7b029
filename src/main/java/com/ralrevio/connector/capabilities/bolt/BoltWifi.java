/*
 * Declares the Wifi capability's types: result enums that turn a numeric code from a device
 * response into a constant, a security-type enum, opaque status and network types, and a Listener
 * whose callbacks carry command responses and unsolicited notifications. Each fromCode scans its
 * enum's VALUES array for a matching code and returns null when none matches. Callers must
 * therefore handle null for any code outside the declared set.
 */
package com.ralrevio.connector.capabilities.bolt;

import com.ralrevio.connector.capabilities.Capability;

/**
 * API for ELEMNT Bolt Wifi Connection Capability
 *
 */
public interface BoltWifi extends Capability {

    /// Get the current status of the connected Wifi network
    interface BWifiStatus {}

    /// Get info about a discovered network
    interface BWifiNetwork {}

    // Command Response

    enum BConnectResult  {

        /// The ELEMNT Bolt was unable to decode the packet.
        DECODING_ERROR(5),

        FAILED(3),

        NOT_FOUND(2),

        NOT_SCANNING(1),

        OK(0),

        /// The ELEMNT Bolt received an unexpected packet.
        OUT_OF_SEQUENCE(7),

        PACKET_RCVD(6);

        ;

        /**
         * Cached once because values() builds a new array on every call, and fromCode scans this
         * copy instead.
         */
        public static final BConnectResult[] VALUES = BConnectResult.values();

        private final byte code;

        BConnectResult(int code) {
            // Codes are stored as signed bytes, and fromCode widens them back to int for the
            // comparison, so any code from 0 to 127 compares as written.
            this.code = (byte) code;
        }

        /**
         * Linear search over seven constants: for example, fromCode(2) returns NOT_FOUND, while
         * fromCode(4) matches nothing and returns null.
         */
        public static BConnectResult fromCode(int code) {
            for (BConnectResult t : VALUES) {
                if (t.code == code) {
                    return t;
                }
            }
            return null;
        }

    }

    enum BForgetResult  {

        FAILED(3),

        NOT_FOUND(2),

        NOT_SCANNING(1),

        OK(0);

        public static final BForgetResult[] VALUES = BForgetResult.values();

        private final byte code;

        BForgetResult(int code) {
            this.code = (byte) code;
        }

        /**
         * Same lookup as BConnectResult.fromCode, over the four codes 0 to 3; any other value,
         * such as 4, yields null.
         */
        public static BForgetResult fromCode(int code) {
            for (BForgetResult t : VALUES) {
                if (t.code == code) {
                    return t;
                }
            }
            return null;
        }

    }

    /// Security type
    enum BSecurityType  {

        OPEN(0),

        WEP(1),

        WPA(2);

        private static final BSecurityType[] VALUES = BSecurityType.values();

        private final byte code;

        BSecurityType(int code) {
            this.code = (byte) code;
        }

    }

    enum BStartScanResult  {

        /// The ELEMNT Bolt is unable to start scanning.
        FAILED(1),

        /// OK.
        OK(0);

        private static final BStartScanResult[] VALUES = BStartScanResult.values();

        private final byte code;

        BStartScanResult(int code) {
            this.code = (byte) code;
        }

        /**
         * Returns OK for 0, FAILED for 1, and null for any other code.
         */
        public static BStartScanResult fromCode(int code) {
            for (BStartScanResult t : VALUES) {
                if (t.code == code) {
                    return t;
                }
            }
            return null;
        }
    }

    enum BStopScanResult  {

        /// OK.
        OK(0);

        ;

        private static final BStopScanResult[] VALUES = BStopScanResult.values();

        private final byte code;

        BStopScanResult(int code) {
            this.code = (byte) code;
        }

        /**
         * Only code 0 maps to a constant (OK); every other value returns null.
         */
        public static BStopScanResult fromCode(int code) {
            for (BStopScanResult t : VALUES) {
                if (t.code == code) {
                    return t;
                }
            }
            return null;
        }
    }

    // Listener

    interface Listener {

        void onAllowWifiRsp(boolean allowed);

        void onConnectWifiRsp(BWifiNetwork network, BConnectResult result);

        void onConnectHiddenWifiRsp(int securityType, String ssid, BConnectResult result);

        void onForgetWifiRsp(BWifiNetwork network, BForgetResult result);

        void onStartWifiScanRsp(BStartScanResult result);

        void onStopWifiScanRsp(BStopScanResult result);

        // Notifications (not associated with sensor commands)

        /// The status of the ELEMNT Bolt's currently connected Wifi network.
        void onWifiStatus(BWifiStatus status);

        void onWifiScanResult(BWifiNetwork network);

    }

}
