package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.ButtonInput;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.packets.Packet;

/**
 * The ButtonInput capability of a device whose remote switches report button events (the device
 * decodes them and hands them over here; no packet carries them).
 */
public class ButtonInputHelper extends CharacteristicHelper implements ButtonInput {

    private static final Logger L = new Logger("ButtonInputHelper");

    public ButtonInputHelper(Observer observer) {
        super(observer);
    }

    /**
     * A button event: the device has the capability from its first event on.
     */
    public void processButtonEvent(ButtonPosition buttonPosition, ButtonAction buttonAction) {
        L.v("processButtonEvent", buttonPosition, buttonAction);
        registerCapability(Capability.CapabilityType.ButtonInput);
    }

    @Override
    protected void clearListeners() {
        // no listeners
    }

    @Override
    public void processPacket(Packet packet) {
        // no packets
    }
}
