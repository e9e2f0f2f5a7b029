/*
 * Carries a model number as text, built from an int, a String, or a decoder's trimmed UTF-8
 * string. Every path ends in the String constructor.
 */
package com.ralrevio.connector.packets.device;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class ModelNumberPacket extends Packet {
    private final String mModelNumber;

    /**
     * Stored as decimal text, so 42 reads back as "42".
     */
    public ModelNumberPacket(int modelNumber) {
        this(String.valueOf(modelNumber));
    }

    public ModelNumberPacket(Decoder decoder) {
        this(decoder.utf8().trim());
    }

    public ModelNumberPacket(String modelNumber) {
        super(Type.ModelNumberPacket);
        mModelNumber = modelNumber;
    }

    public String getModelNumber() {
        return mModelNumber;
    }

    @Override
    public String toString() {
        return "ModelNumberPacket [modelNumber=" + mModelNumber + "]";
    }
}
