/*
 * Names the two authentication flows, signup and login, as constants.
 */
package com.telvedex.id;

public enum AuthType {
    signup,
    login
}
