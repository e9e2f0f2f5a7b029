package com.facebook;

/**
 * Stand-in for the old Facebook SDK 3.x Session API (not served; facebook-core 16 has none of it). There is no Facebook app or server here: the answer to a Graph request; here always an error.
 */
public class Response {
    private final FacebookException error;

    Response(FacebookException error) {
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }
}
