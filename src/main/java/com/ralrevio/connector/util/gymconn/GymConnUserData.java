package com.ralrevio.connector.util.gymconn;

/**
 * User data that the app sends to gym fitness equipment (GymConnect user data input).
 */
public class GymConnUserData {

    /**
     * The user's gender as fitness equipment takes it, with the codes of the Bluetooth user data
     * Gender field.
     */
    public enum FEGender {
        MALE(0), FEMALE(1), UNSPECIFIED(2);

        private final int code;

        FEGender(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
