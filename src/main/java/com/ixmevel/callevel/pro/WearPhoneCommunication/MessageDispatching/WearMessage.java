package com.ixmevel.callevel.pro.WearPhoneCommunication.MessageDispatching;

/**
 * A message from the data layer, copied out of its MessageEvent: the path names the action
 * (a WearMessageAction name) and the bytes carry its payload.
 */
public class WearMessage {
    private final String path;
    private final byte[] data;

    public WearMessage(final String path, final byte[] data) {
        this.path = path;
        this.data = data;
    }

    public String getPath() {
        return path;
    }

    public byte[] getData() {
        return data;
    }
}
