package com.dsi.ant.message.fromant;

/**
 * Stand-in for the ANT radio library's data message (the library is not served): an 8-byte
 * data page.
 */
public class DataMessage {

    private final byte[] mPayload;

    public DataMessage(byte[] payload) {
        mPayload = payload;
    }

    public byte[] getPayload() {
        return mPayload;
    }
}
