package com.ralrevio.connector.pages.antplus;

import com.ralrevio.connector.pages.ANTDataPage;

/**
 * Base of the ANT+ common data pages (battery status, manufacturer and product information):
 * an 8-byte payload whose first byte is the page number.
 */
public abstract class ANTPlusDataPage extends ANTDataPage {

    protected ANTPlusDataPage(byte[] payload) {
        super(payload);
    }
}
