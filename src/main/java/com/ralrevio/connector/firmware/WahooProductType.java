package com.ralrevio.connector.firmware;

import com.ralrevio.connector.conn.connections.params.ProductType;

/**
 * Wahoo's own numbering of its products, which prefixes the serial numbers the devices report.
 * The numbers are not part of this tree, so no product has one: serial numbers are left as
 * unknown rather than given a wrong prefix.
 */
public final class WahooProductType {

    private WahooProductType() {
    }

    /** Wahoo's number for this product, or null when it is not known. */
    public static Integer fromProductType(ProductType productType) {
        return null;
    }
}
