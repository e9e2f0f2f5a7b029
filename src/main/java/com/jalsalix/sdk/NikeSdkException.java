/*
 * Unchecked exception OAuthContract throws for invalid authorization responses and Uri errors.
 */
package com.jalsalix.sdk;

public final class NikeSdkException extends RuntimeException {

    public NikeSdkException(String message) {
        super(message);
    }

}
