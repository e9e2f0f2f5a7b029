/*
 * Carries one class name string, set at construction and read back through its getter.
 */
package com.ixmevel.callevel.trips.shareversiontwo;

public class ShareEvent {

    private String className;

    public ShareEvent(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
