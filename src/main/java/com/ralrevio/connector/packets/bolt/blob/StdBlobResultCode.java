package com.ralrevio.connector.packets.bolt.blob;

/**
 * The result byte of a standard blob response. The codes follow the order in which the blob
 * exchange meets them: the whole blob taken, one packet taken, a packet out of sequence, a blob
 * that could not be decoded.
 */
public enum StdBlobResultCode {
    SUCCESS(0),
    PACKET_RCVD(1),
    OUT_OF_SEQUENCE(2),
    DECODING_ERROR(3);

    private final int code;

    StdBlobResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean success() {
        return this == SUCCESS;
    }

    /** Null for a code that names no result. */
    public static StdBlobResultCode fromCode(int code) {
        for (StdBlobResultCode value : values()) {
            if (value.code == code) {
                return value;
            }
        }
        return null;
    }
}
