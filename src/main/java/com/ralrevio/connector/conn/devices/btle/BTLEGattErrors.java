/*
 * An empty package-private class with no members.
 */
package com.ralrevio.connector.conn.devices.btle;

class BTLEGattErrors {
}
