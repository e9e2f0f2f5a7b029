/*
 * Runs StdBlobReceiver through a subclass that records each response it would send and keeps the
 * blob handed to onBlob. Packets come from BlobUtils.encodeBlobToPackets and are read back into
 * IBlobPacket objects the way a received frame is read. They are then fed to addPacket either all
 * in order or with one left out.
 */
package com.ralrevio.connector.packets.bolt.blob;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A blob split into packets is put back together, and each packet is answered as the protocol says. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StdBlobReceiverTest {

    private static final int OP = 0x20;
    private static final int OP_LAST = 0x21;
    private static final int RSP = 0x22;

    /**
     * sendRsp and onBlob are overridden so the test can inspect the responses and the finished
     * blob; onBlob always reports SUCCESS.
     */
    private static class Receiver extends StdBlobReceiver {
        final List<byte[]> responses = new ArrayList<>();
        IBlob blob;

        Receiver() {
            super(OP, OP_LAST, RSP);
        }

        @Override
        protected Logger L() {
            return new Logger("StdBlobReceiverTest");
        }

        @Override
        protected void sendRsp(byte[] data) {
            responses.add(data);
        }

        @Override
        protected StdBlobResult onBlob(int requestId, int seq, IBlob blob) {
            this.blob = blob;
            return StdBlobResult.SUCCESS;
        }
    }

    /**
     * The first uint8 read consumes the op code, leaving the decoder at the packet body, and an
     * OP_LAST code marks the final packet.
     */
    private static IBlobPacket raw(byte[] packet) {
        Decoder d = new Decoder(packet);
        boolean last = d.uint8() == OP_LAST;
        return BlobUtils.decodePacketFromRaw(d, true, last);
    }

    @Test
    public void packetsInOrderGiveTheBlobBackAndAreAcknowledged() {
        byte[] data = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        Array<byte[]> packets = BlobUtils.encodeBlobToPackets(data, 7, 0, OP, OP_LAST, 6);
        // Ten bytes with these settings split into four packets, so a complete blob gets four
        // acknowledgements below.
        assertEquals(4, packets.size());

        Receiver receiver = new Receiver();
        for (byte[] packet : packets) {
            receiver.addPacket(raw(packet));
        }

        assertEquals(Integer.valueOf(7), receiver.blob.getBlobId());
        assertArrayEquals(data, receiver.blob.getData());
        assertEquals(4, receiver.responses.size());
        // op code, request id, last sequence, result code
        assertArrayEquals(new byte[] {RSP, 7, 0, 1}, receiver.responses.get(0));
        assertArrayEquals(new byte[] {RSP, 7, 3, 0}, receiver.responses.get(3));
    }

    @Test
    public void aMissingPacketEndsTheRequestOutOfSequence() {
        byte[] data = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        Array<byte[]> packets = BlobUtils.encodeBlobToPackets(data, 7, 0, OP, OP_LAST, 6);

        Receiver receiver = new Receiver();
        receiver.addPacket(raw(packets.get(0)));
        receiver.addPacket(raw(packets.get(2)));

        assertNull(receiver.blob);
        assertEquals(2, receiver.responses.size());
        // Packet 2 arrives where packet 1 was expected, so its response carries sequence 2 and
        // result code 2, and onBlob is never reached.
        assertArrayEquals(new byte[] {RSP, 7, 2, 2}, receiver.responses.get(1));
    }
}
