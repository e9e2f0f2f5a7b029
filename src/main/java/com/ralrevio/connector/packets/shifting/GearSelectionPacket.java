package com.ralrevio.connector.packets.shifting;

import com.ralrevio.connector.capabilities.GearSelection;
import com.ralrevio.connector.packets.Packet;

/**
 * The gears a shifting system is in: the front and the rear status, either of which may be null
 * when that side is not known.
 */
public class GearSelectionPacket extends Packet {

    private final GearSelection.GearStatus front;
    private final GearSelection.GearStatus rear;

    public GearSelectionPacket(GearSelection.GearStatus front, GearSelection.GearStatus rear) {
        super(Type.GearSelectionPacket);
        this.front = front;
        this.rear = rear;
    }

    /**
     * Null for a side that the packet does not carry.
     */
    public GearSelection.GearStatus getStatus(GearSelection.GearType gearType) {
        switch (gearType) {
            case FRONT:
                return front;
            case REAR:
                return rear;
            default:
                return null;
        }
    }

    @Override
    public String toString() {
        return "GearSelectionPacket [front=" + front + ", rear=" + rear + "]";
    }
}
