/*
 * Describes one HTTP request for the web client: a subclass supplies method, host path, headers
 * and body, and gets the outcome back through handleResponse, while a null callback marks the
 * request as synchronous.
 */
package com.ixmevel.callevel.web.samsung;

import java.util.List;

import retrofit.client.Header;
import retrofit.mime.TypedOutput;

public abstract class OkHttpRequest {

    /**
     * Marker type only; each subclass declares its own callback interface extending it and casts
     * to that when reporting.
     */
    public interface ResponseCallback {}

    public enum HttpMethod {
        GET("GET"), POST("POST"), PUT("PUT"), DELETE("DELETE");

        private String method;

        HttpMethod(String method) {
            this.method = method;
        }

        public String getMethod() {
            return method;
        }
    }

    protected ResponseCallback responseCallback;
    /**
     * When true the web client prefixes the host with https, otherwise with http.
     */
    protected boolean secureConnection = false;

    private boolean isSuccess;

    public OkHttpRequest(ResponseCallback responseCallback) {
        this.responseCallback = responseCallback;
    }

    public boolean useSecureConnection() {
        return secureConnection;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public boolean isSynchronous() {
        return responseCallback == null;
    }

    /**
     * Subclasses call this first, so getIsSuccess reflects the HTTP outcome before their own
     * parsing runs.
     */
    public void handleResponse(boolean isSuccess, String responseBody) {
        this.isSuccess = isSuccess;
    }

    public abstract HttpMethod getHttpMethod();
    public abstract String getHostUri();
    public abstract List<Header> getHeaders();
    public abstract TypedOutput getBody();
}
