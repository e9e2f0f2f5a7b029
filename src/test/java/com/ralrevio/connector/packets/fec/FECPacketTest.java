package com.ralrevio.connector.packets.fec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** ANT+ FE-C pages as a trainer sends them decode to the values their formats define. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FECPacketTest {

    private static Packet decode(int... values) {
        byte[] rc = new byte[values.length];
        for (int i = 0; i < values.length; i++) rc[i] = (byte) values[i];
        return FECPacket.create(new Decoder(rc));
    }

    @Test
    public void trainerPageCarriesPowerAndStatusFlags() {
        // page 0x19: event 5, 90 rpm, accumulated 0x1234 W, 250 W with "resistance calibration
        // required" (bit 13), then limits/state byte
        Packet packet = decode(0x19, 0x05, 0x5A, 0x34, 0x12, 0xFA, 0x20, 0x31);
        assertEquals(Packet.Type.FECSpecificTrainerDataPacket, packet.getType());
        FECSpecificTrainerDataPacket trainer = (FECSpecificTrainerDataPacket) packet;
        assertEquals(Integer.valueOf(250), trainer.getPowerW());
        assertTrue(trainer.isResistanceCalibrationRequired());
    }

    @Test
    public void invalidInstantaneousPowerLeavesPowerAbsent() {
        FECSpecificTrainerDataPacket trainer =
                (FECSpecificTrainerDataPacket) decode(0x19, 0x01, 0xFF, 0x00, 0x00, 0xFF, 0x0F, 0x20);
        assertNull(trainer.getPowerW());
    }

    @Test
    public void generalPageWithReservedEquipmentTypeIsRejected() {
        // equipment type 0x11 is reserved: the page is dropped, not half decoded
        assertNull(decode(0x10, 0x11, 0x08, 0x64, 0xB8, 0x15, 0x8C, 0x00));
        FECGeneralDataPacket general = (FECGeneralDataPacket) decode(0x10, 0x19, 0x08, 0x64, 0xB8, 0x15, 0x8C, 0x00);
        assertEquals(5.56, general.getSpeedMps(), 1e-9);
        assertTrue(general.getFECEquipmentType().isTrainer());
    }

    @Test
    public void truncatedPageIsRejected() {
        assertNull(decode(0x19, 0x05, 0x5A));
    }
}
