package com.ralrevio.connector.packets.fec;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

/**
 * Base of the decoded ANT+ FE-C data pages. {@link #create(Decoder)} reads the page number (byte
 * 0) and hands the rest of the page to the packet of that page.
 */
public abstract class FECPacket extends Packet {

    private static final Logger L = new Logger("FECPacket");

    protected FECPacket(Packet.Type type) {
        super(type);
    }

    /**
     * Returns null for a page that has no packet here, for bytes too short for their page and for
     * a page whose content the packet rejects.
     */
    public static Packet create(Decoder d) {
        final int pageNumber;
        try {
            pageNumber = d.uint8();
            switch (pageNumber) {
                case 0x01:
                    return new FECCalibrationRequestResponsePacket(d);
                case 0x02:
                    return new FECCalibrationInProgressPacket(d);
                case 0x10:
                    return new FECGeneralDataPacket(d);
                case 0x19:
                    return new FECSpecificTrainerDataPacket(d);
                case 0x36:
                    return new FECCapabilitiesPacket(d);
                case 0x37:
                    return new FECUserConfigurationPacket(d);
                default:
                    return null;
            }
        } catch (Packet.PacketDecodingError e) {
            L.w("create", e.getMessage());
            return null;
        } catch (IndexOutOfBoundsException e) {
            L.w("create too short", d);
            return null;
        }
    }
}
