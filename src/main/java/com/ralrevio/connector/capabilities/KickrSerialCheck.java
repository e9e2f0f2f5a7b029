/*
 * Serial check procedure types: its states, its failure codes, and a listener asked for serial or
 * brake strength input or an advanced spindown, then told of completion or failure.
 */
package com.ralrevio.connector.capabilities;

public interface KickrSerialCheck {

    /**
     * Declared without modifiers, yet implicitly public and static as members of an interface.
     */
    enum KickrSerialCheckErrorCode {
        ABORTED,
        TIMEOUT,
        BLUETOOTH_ERROR,
        PARSE_ERROR,
        INVALID_SERIAL_INPUT,
        ERROR_SETTING_SERIAL,
        SPINDOWN_UNSUCCESSFUL,
        ERROR_SETTING_BRAKE_STRENGTH,
        SPINDOWN_UNAVAILABLE,
        ERROR_REBOOTING_DEVICE,
        ;
    }

    enum KickrSerialCheckState {
        READY,
        PROCESSING,
        AWAITING_SERIAL_INPUT,
        AWAITING_BRAKE_STRENGTH_INPUT,
        ADV_SPINDOWN,
        REBOOTING,
        ;
    }

    public interface Listener {
        void onRequireInputSerial();
        void onRequireInputBrakeStrength();
        void onRequireAdvSpindown();
        void onComplete();
        void onFailed(KickrSerialCheckErrorCode errorCode);
    }
}
