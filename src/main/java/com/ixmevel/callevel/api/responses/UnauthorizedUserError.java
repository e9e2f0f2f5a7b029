/*
 * Provides one shared Throwable, INSTANCE, for an unauthorized user; the private constructor
 * blocks any other instance.
 */
package com.ixmevel.callevel.api.responses;

public final class UnauthorizedUserError extends Throwable {
    public static final UnauthorizedUserError INSTANCE = new UnauthorizedUserError();
    private UnauthorizedUserError() {
    }
}
