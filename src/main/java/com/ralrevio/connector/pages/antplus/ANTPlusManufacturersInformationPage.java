/*
 * Decodes an ANT+ manufacturer's information page. The constructor reads the hardware revision,
 * manufacturer ID and model number from fixed payload offsets once; the getters and toString only
 * return those stored values.
 */
package com.ralrevio.connector.pages.antplus;

import com.dsi.ant.message.MessageUtils;

/**
 * 
 * <pre>
 * Bytes 0: Page number (exclude toggle bit)
 * Bytes 1-2: Reserved
 * Bytes 3: Hardware Revision
 * Bytes 4-5: Manufacturer ID
 * Bytes 6-7: Model Number
 * </pre>
 * 
 */
public class ANTPlusManufacturersInformationPage extends ANTPlusDataPage {

    public ANTPlusManufacturersInformationPage(byte[] payload) {
        super(payload);

        // Bytes 1–2 are reserved and byte 0 is the page number, so none of them is read here; the
        // ID and model number are two-byte fields.
        hardwareRevision = (int) MessageUtils.numberFromBytes(payload, 3, 1);
        manufacturerId = (int) MessageUtils.numberFromBytes(payload, 4, 2);
        modelNumber = (int) MessageUtils.numberFromBytes(payload, 6, 2);
    }

    public int getHardwareRevision() {
        return hardwareRevision;
    }

    public int getManufacturerId() {
        return manufacturerId;
    }

    public int getModelNumber() {
        return modelNumber;
    }

    @Override
    public String toString() {
        return "ANT+ Manufacturer Info Page: " + "Hardware Revision=" + hardwareRevision + " Manufacturer ID="
                + manufacturerId + " Model Number=" + modelNumber;
    }

    private int hardwareRevision;
    private int manufacturerId;
    private int modelNumber;
}
