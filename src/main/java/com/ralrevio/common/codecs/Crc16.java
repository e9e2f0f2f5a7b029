package com.ralrevio.common.codecs;

/**
 * CRC-16-CCITT as the sensors' firmware (Nordic) computes it: polynomial 0x1021, start value
 * 0xFFFF, no final xor. Bytes are added in order; finish gives the 16-bit result.
 */
public class Crc16 {

    private int crc = 0xFFFF;

    public Crc16 addBytes(byte[] src) {
        for (byte b : src) {
            crc = ((crc >>> 8) | (crc << 8)) & 0xFFFF;
            crc ^= (b & 0xFF);
            crc ^= ((crc & 0xFF) >> 4);
            crc ^= (crc << 12) & 0xFFFF;
            crc ^= ((crc & 0xFF) << 5) & 0xFFFF;
        }
        return this;
    }

    public int finish() {
        return crc;
    }
}
