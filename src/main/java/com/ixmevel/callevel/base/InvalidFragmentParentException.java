/*
 * Unchecked exception whose message says the parent of one class must implement another given
 * type.
 */
package com.ixmevel.callevel.base;

public class InvalidFragmentParentException extends RuntimeException {
    public InvalidFragmentParentException(Class<?> clazz, Class<?> parentClazz) {
        super("Parent of " + clazz.getName() + " must implement " + parentClazz.getName());
    }
}
