/*
 * Names the failure states a user search or contact lookup can report.
 */
package com.ixmevel.callevel.users;

/**
 * Error type descriptions
 */

public enum ErrorType {
    NO_CONTACTS_FOUND,
    NO_FACEBOOK_FRIENDS,
    NO_SEARCH_RESULTS,
    TOO_MANY_SEARCH_RESULTS,
    NO_CONNECTION
}
