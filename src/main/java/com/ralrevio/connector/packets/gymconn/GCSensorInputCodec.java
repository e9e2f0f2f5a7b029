/*
 * Declares an abstract class with no fields or methods of its own.
 */
package com.ralrevio.connector.packets.gymconn;

public abstract class GCSensorInputCodec {

}
