/*
 * Decodes eight-byte ANT device-specific payloads into tyre pressure packets and forwards them to
 * the parent; any other length, or a payload that fails to decode, is logged and dropped.
 */
package com.ralrevio.connector.conn.profiles;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.log.ToString;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.tyrepressure.ANTTyrePressurePacket;

public class ANTCustomPccTyrePressure extends ANTCustomPcc {

    private static final Logger L = new Logger("ANTCustomPccTyrePressure");

    @Override
    protected Logger L() {
        return L;
    }

    private static class MustLock {
        /**
         * One decoder is reused through reset for each payload; the lock keeps concurrent calls
         * from resetting it mid-decode.
         */
        final Decoder decoder = new Decoder(new byte[0]);
    }

    private final MustLock mustLock = new MustLock();

    @Override
    protected void onANTDataPageDeviceTypeSpecific(byte[] payload) {
        // Payloads other than exactly 8 bytes are rejected before the decoder sees them.
        if (payload.length != 8) {
            L.e("onANTDataPageDeviceTypeSpecific invalid length", payload.length);
            return;
        }

        final Packet packet;

        synchronized (mustLock) {
            mustLock.decoder.reset(payload);
            packet = ANTTyrePressurePacket.create(mustLock.decoder);
        }

        // A null packet means decoding failed, so only non-null packets reach the parent.
        if (packet != null) {
            getParent().onPacket(packet);
        } else {
            L.w("onANTDataPageDeviceTypeSpecific decode FAILED", ToString.obj(payload));
        }
    }
}
