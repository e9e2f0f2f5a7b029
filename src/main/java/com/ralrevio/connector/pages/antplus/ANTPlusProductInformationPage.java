/*
 * Decodes an ANT+ product information page into the main and supplemental software revision and
 * the serial number at construction, and builds a readable revision name from them. When text is
 * built, 0xFF in the supplemental byte and 0xFFFFFFFF in the serial field count as absent.
 */
package com.ralrevio.connector.pages.antplus;

import com.dsi.ant.message.MessageUtils;

/**
 * <pre>
 * Bytes 0: Page number (exclude toggle bit)
 * Bytes 1: Reserved
 * Bytes 2: Software Revision - Supplemental
 * Bytes 3: Software Revision
 * Bytes 4-7: Serial Number
 * </pre>
 */
public class ANTPlusProductInformationPage extends ANTPlusDataPage {

    public ANTPlusProductInformationPage(byte[] payload) {
        super(payload);

        softwareRevisionSupplemental = (int) MessageUtils.numberFromBytes(payload, 2, 1);
        softwareRevisionMain = (int) MessageUtils.numberFromBytes(payload, 3, 1);
        // A four-byte value can exceed Integer.MAX_VALUE, so the serial is kept as a long with no
        // int cast.
        serialNumber = MessageUtils.numberFromBytes(payload, 4, 4);
    }

    public long getSerialNumber() {
        return serialNumber;
    }

    public int getSoftwareRevisionMain() {
        return softwareRevisionMain;
    }

    public String getSoftwareRevisionName() {
        StringBuilder name = new StringBuilder(String.valueOf(softwareRevisionMain));
        // Main 3 with supplemental 7 gives "3.7"; with a supplemental of 0xFF the name is just
        // "3".
        if (softwareRevisionSupplemental != 0xFF) {
            name.append(".").append(softwareRevisionSupplemental);
        }
        return name.toString();
    }

    public int getSoftwareRevisionSupplemental() {
        return softwareRevisionSupplemental;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ANT+ Product Info Page:");

        builder.append(" Software Revision=").append(getSoftwareRevisionName());

        // The all-ones serial marks no serial number, so it is left out of the text.
        if (serialNumber != 0xFFFFFFFFL) {
            builder.append(" Serial Number=").append(serialNumber);
        }

        return builder.toString();
    }

    private int softwareRevisionSupplemental;
    private int softwareRevisionMain;
    private long serialNumber;
}
