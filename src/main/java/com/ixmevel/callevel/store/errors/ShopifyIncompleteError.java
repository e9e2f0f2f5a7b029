/*
 * Throwable subclass with no members of its own, told apart only by its type.
 */
package com.ixmevel.callevel.store.errors;

public class ShopifyIncompleteError extends Throwable {
}
