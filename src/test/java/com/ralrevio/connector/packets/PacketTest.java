/*
 * Checks the byte-level decoding of BLE characteristic values and ANT+ muscle oxygen pages through
 * the packet factories, casting each result to its concrete type. Multi-byte fields are laid out
 * low byte first, and each expected value is worked from those bytes. One test shows that a value
 * too short for its flags yields null instead of a packet.
 */
package com.ralrevio.connector.packets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixmevel.callevel.AndroidHostRunner;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.cpm_csc.cpmm.CPMM_Packet;
import com.ralrevio.connector.packets.cpm_csc.cscm.CSCM_Packet;
import com.ralrevio.connector.packets.cpmcps.response.CPMCPSR_GetCrankLengthPacket;
import com.ralrevio.connector.packets.cpmcps.response.CPMCPSR_Packet;
import com.ralrevio.connector.packets.rscm.RSCM_Packet;
import com.ralrevio.connector.pages.antplus.muscleoxygen.ANTPlusMuscleOxygenDataPage;
import com.ralrevio.connector.pages.antplus.muscleoxygen.ANTPlusMuscleOxygenMeasurementDataPage;


import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Characteristic values as a sensor sends them decode to the values their formats define. */
@RunWith(AndroidHostRunner.class)
public class PacketTest {

    /**
     * Widens a 16-bit id to the full UUID on the Bluetooth base, so "2a53" becomes
     * 00002a53-0000-1000-8000-00805f9b34fb, and maps that to a characteristic type.
     */
    private static BTLECharacteristic.Type type(String uuid16) {
        return BTLECharacteristic.Type.fromUuid(UUID.fromString("0000" + uuid16 + "-0000-1000-8000-00805f9b34fb"));
    }

    /**
     * The cast narrows each int to a signed byte, so 0xE8 is stored as -24; this lets the tests
     * write bytes above 0x7F without a cast on each.
     */
    private static byte[] bytes(int... values) {
        byte[] rc = new byte[values.length];
        for (int i = 0; i < values.length; i++) rc[i] = (byte) values[i];
        return rc;
    }

    @Test
    public void speedCadencePowerAndRunningSpeedDecode() {
        // wheel and crank present: 1000 wheel revs at 2048/1024 s, 250 crank revs at 1024/1024 s
        CSCM_Packet csc = (CSCM_Packet) Packet.create(type("2a5b"),
                bytes(0x03, 0xE8, 0x03, 0x00, 0x00, 0x00, 0x08, 0xFA, 0x00, 0x00, 0x04));
        // After flags 0x03 the fields read low byte first: E8 03 00 00 is 1000, 00 08 is 0x0800 =
        // 2048, FA 00 is 250 and 00 04 is 0x0400 = 1024.
        assertEquals(Packet.Type.CSCM_Packet, csc.getType());
        assertEquals(1000L, csc.getWheelRevs());
        assertEquals(2048, csc.getWheelRevsTicks());
        assertEquals(250L, csc.getCrankRevs());
        assertEquals(1024, csc.getCrankRevsTicks());

        // 250 W, balance 100/2 = 50 % (not left), 30 crank revs at 3072/1024 s
        CPMM_Packet power = (CPMM_Packet) Packet.create_CPMM_Packet(
                bytes(0x21, 0x00, 0xFA, 0x00, 0x64, 0x1E, 0x00, 0x00, 0x0C), false);
        // Flags take two bytes, 0x21 and 0x00, so power is FA 00 = 250, the balance byte 0x64 =
        // 100 is halved, crank revs are 1E 00 = 30 and their time 00 0C = 0x0C00 = 3072.
        assertEquals(250, power.getPower());
        assertEquals(50f, power.getPedalPowerBalancePercent(), 0f);
        assertEquals(30L, power.getCrankRevs());
        assertEquals(3072, power.getCrankRevsTicks());
        assertEquals(false, power.hasWheelRevs());

        // 896/256 = 3.5 m/s, 180 steps/min, stride 125/100 m, 12345 x 1/10 m
        RSCM_Packet run = (RSCM_Packet) Packet.create(type("2a53"),
                bytes(0x03, 0x80, 0x03, 0xB4, 0x7D, 0x00, 0x39, 0x30, 0x00, 0x00));
        // Speed 80 03 is 0x0380 = 896, cadence 0xB4 = 180, stride 7D 00 = 125 and distance 39 30
        // 00 00 = 0x3039 = 12345.
        assertEquals(3.5, run.getSpeedMps(), 0.0);
        assertEquals(180, run.getInstantaneousCadenceRpm());
        assertEquals(1.25, run.getInstantaneousStrideLengthMeters(), 1e-9);
        assertEquals(12345L, run.getTotalDistance_1_10m());
    }

    /**
     * A short value yields null, not a packet with some fields read, so the test can assert on
     * null alone.
     */
    @Test
    public void packetShorterThanItsFlagsAnnounceIsRejected() {
        // flags announce wheel and crank data (10 bytes) but only 4 follow
        assertNull(Packet.create(type("2a5b"), bytes(0x03, 0xE8, 0x03, 0x00, 0x00)));
    }

    @Test
    public void optionalFieldsLeftOutByTheFlagsStayAbsent() {
        // With flags 0x00 only speed and cadence follow: 00 02 is 0x0200 = 512, and 512/256 = 2.0
        // m/s.
        RSCM_Packet run = (RSCM_Packet) Packet.create(type("2a53"), bytes(0x00, 0x00, 0x02, 0x50));
        assertEquals(2.0, run.getSpeedMps(), 0.0);
        assertTrue(!run.hasStrideLength() && !run.hasTotalDistance());
    }

    @Test
    public void crankLengthResponseIsReadInHalfMillimetres() {
        // response to request crank length (0x05), success, 345 x 1/2 mm
        CPMCPSR_GetCrankLengthPacket rsp = (CPMCPSR_GetCrankLengthPacket) CPMCPSR_Packet.create(
                bytes(0x20, 0x05, 0x01, 0x59, 0x01));
        // Bytes 0x59, 0x01 give 0x0159 = 345, halved to 172.5; a zero delta holds because 172.5 is
        // exact in a double.
        assertEquals(172.5, rsp.getCrankLengthMm(), 0.0);
    }

    @Test
    public void muscleOxygenFieldsDecodeFromTheirOwnBits() {
        // tHb 1234 (12.34 g/dl) in bits 0-11, previous SO2 457 in bits 12-21, current SO2 789 in bits 22-31
        ANTPlusMuscleOxygenMeasurementDataPage page = (ANTPlusMuscleOxygenMeasurementDataPage)
                ANTPlusMuscleOxygenDataPage.Factory.create(bytes(0x01, 0x05, 0x00, 0x00, 0xD2, 0x94, 0x5C, 0xC5));
        assertEquals(12.34, page.getTotalHemoglobinConcentration(), 1e-9);
        assertEquals(ANTPlusMuscleOxygenMeasurementDataPage.ReadingState.VALID,
                page.getTotalHemoglobinConcentrationReadingState());
        // Bytes 4 to 7 read low byte first as 0xC55C94D2: its low 12 bits 0x4D2 = 1234 are scaled
        // by 1/100, bits 12-21 give 0x1C9 = 457, and the top ten bits 0x315 = 789 are scaled by
        // 1/10 to 78.9.
        assertEquals(78.9, page.getCurrentSaturatedHemoglobinPercent(), 1e-9);
    }
}
