package com.facebook.model;

/**
 * Stand-in for the old Facebook SDK 3.x Session API (not served; facebook-core 16 has none of it). There is no Facebook app or server here: the user that a "me" request returns.
 */
public interface GraphUser {
    String getId();

    String getName();
}
