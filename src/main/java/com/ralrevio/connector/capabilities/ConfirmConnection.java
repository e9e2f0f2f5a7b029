package com.ralrevio.connector.capabilities;

/**
 * The Confirm Connection capability supports the role assignment handshake for BOLT Group Security.
 */
public interface ConfirmConnection extends Capability {

    public enum State {
        /** Current connection has been accepted. */
        ACCEPTED,
        /** Confirmation has failed. */
        FAILED,
        /** The sensor is ready */
        READY,
        /** Current connection has been rejected. */
        REJECTED,
        /** Client is setting up the sensor. */
        WAITING_SETUP,
        /** A confirmation procedure has been started and the SENSOR is waiting for state to complete. */
        WAITING_USER_CONFIRMATION,
        ;

        /**
         * Only the two WAITING states count as busy; every other state returns false.
         */
        public final boolean isBusy() {
            switch (this) {
                case WAITING_USER_CONFIRMATION:
                case WAITING_SETUP:
                    return true;

                case REJECTED:
                case FAILED:
                case ACCEPTED:
                case READY:
                    return false;
            }
            // Java does not treat an enum switch as exhaustive, so this return is needed to
            // compile.
            return false;
        }
    }

    public interface Listener {
        /**
         * The Sensor is waiting for user input for the confirmation process to complete.
         */
        void onUserAccept();

        /**
         * The state of the confirmation process has changed.
         */
        void onConfirmationProcedureStateChange(State state, Error error);
    }

    /**
     * Declaration order does not follow the codes (ADMIN is 1, MASTER is 0); use getCode, not
     * ordinal.
     */
    public enum Role {
        ADMIN(1),
        MASTER(0),
        ;

        private final byte code;
        
        Role(int code) {
            this.code = (byte)code;
        }
        
        public byte getCode() { return code; }
    }

    /**
     * Inside this interface, Error means this enum, not java.lang.Error, as in the listener above.
     */
    public enum Error {
        CONNECTION_ID_MISMATCH,
        DEVICE_ERROR,
        TIMEOUT
    }

    void addListener(Listener listener);

    State getState();

    /**
     * Starts the role handshake; the state moves to WAITING_USER_CONFIRMATION until the sensor
     * answers.
     */
    boolean requestConfirmation(Role role, String deviceName, java.util.UUID appUuid, String appName);

    boolean requestReconfirmation();

}
