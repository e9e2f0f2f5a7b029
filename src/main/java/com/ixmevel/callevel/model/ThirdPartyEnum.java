/*
 * Holds one third-party constant paired with a fixed integer value.
 */
package com.ixmevel.callevel.model;

public enum ThirdPartyEnum {
    GOOGLE_NOW(6);
    private int value;
    ThirdPartyEnum(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
