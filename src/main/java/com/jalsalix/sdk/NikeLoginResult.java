/*
 * Holds the outcome of one login attempt: a result label, an error code, an optional exception, a
 * description and the HTTP response. NikeFacade fills these through Builder and passes the
 * finished result to a NikeLoginHandler.
 */
package com.jalsalix.sdk;

import org.apache.http.HttpResponse;

/**
 * Only the package-private Builder creates results, so instances come from com.jalsalix.sdk only. The
 * fields are set once in the constructor and never changed afterwards.
 */
public final class NikeLoginResult {

    private String mResult;
    /**
     * Stays 0 when the builder never set a code. That covers successful logins and also network
     * failures reported by the token request handler; the other failures in NikeFacade use
     * negative codes such as -10 or -23.
     */
    private int mErrorCode;
    private Exception mUnderlyingException;
    private String mDescription;
    private HttpResponse mHttpResponse;

    private NikeLoginResult(String result, int errorCode, Exception underlyingException,
                            String description, HttpResponse httpResponse) {
        this.mResult = result;
        this.mErrorCode = errorCode;
        this.mUnderlyingException = underlyingException;
        this.mDescription = description;
        this.mHttpResponse = httpResponse;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public Exception getUnderlyingException() {
        return mUnderlyingException;
    }

    public String getResult() {
        return mResult;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * The only way to get a Builder, since its constructor is private.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Fields start as null or 0. Each setter overwrites the earlier value and returns this, so
     * calls can be chained.
     */
    static final class Builder {

        private String mResult;
        private Exception mUnderlyingException;
        private int mErrorCode;
        private String mDescription;
        private HttpResponse mHttpResponse;

        private Builder() {

        }

        public Builder setResult(String result) {
            this.mResult = result;
            return this;
        }

        public Builder setUnderlyingException(Exception exception) {
            this.mUnderlyingException = exception;
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            this.mErrorCode = errorCode;
            return this;
        }

        public Builder setDescription(String description) {
            this.mDescription = description;
            return this;
        }

        public Builder setHttpResponse(HttpResponse httpResponse) {
            this.mHttpResponse = httpResponse;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new result from the values set so far.
         */
        NikeLoginResult build() {
            return new NikeLoginResult(mResult, mErrorCode, mUnderlyingException, mDescription, mHttpResponse);
        }

    }

    /**
     * Result is always printed, even when null; the other parts are skipped when null or 0.
     * Example: LoginFailed, "Redirect URI is null", -10 gives "Result:LoginFailed
     * Description:Redirect URI is null ErrorCode:-10".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Result:").append(getResult());

        if (getDescription() != null)
            sb.append(" Description:").append(getDescription());
        if (getErrorCode() != 0)
            sb.append(" ErrorCode:").append(getErrorCode());
        if (getUnderlyingException() != null)
            sb.append(" UnderlyingException:").append(getUnderlyingException().toString());

        return sb.toString();
    }
}
