/*
 * Carries an error message string, set once in the constructor and read back through its getter.
 */
package com.ixmevel.callevel.eventbus;

public class UpdatePromoErrorEvent {
    private String errorMessage;
    public UpdatePromoErrorEvent(final String errorMessage) {
        this.errorMessage = errorMessage;
    }
    public String getErrorMessage() {
        return this.errorMessage;
    }
}
