/*
 * Decodes device-specific pages of a fitness-equipment channel into FECPacket objects and hands
 * each one to the parent's onPacket. Payloads that are not exactly 8 bytes long, or that
 * FECPacket.create returns null for, are logged and dropped.
 */
package com.ralrevio.connector.conn.profiles;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.log.ToString;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.fec.FECPacket;

public class ANTCustomPccFEC extends ANTCustomPcc {
	private static final Logger LOG = new Logger("ANTCustomPccFEC");

    @Override
    protected Logger L() {
        return LOG;
    }

    @Override
    protected void onANTDataPageDeviceTypeSpecific(byte[] payload) {
        if (payload.length != 8) {
            LOG.e("onANTDataPageDeviceTypeSpecific invalid length", payload.length);
            return;
        }
        // The Decoder wraps the whole 8-byte payload, and create returns null when it cannot
        // produce a packet.
        Packet packet = FECPacket.create(new Decoder(payload));
        if (packet == null) {
            LOG.w("onANTDataPageDeviceTypeSpecific decode FAILED", ToString.obj(payload));
            return;
        }
        getParent().onPacket(packet);
    }

    @Override
    public String toString() {
        return "ANTCustomPccFEC []";
    }
}
