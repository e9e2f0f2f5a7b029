/*
 * Static helpers around HttpURLConnection. Two openers configure a download or an upload
 * connection, route it through HttpInstrumentation.openConnection and add the caller's headers.
 * getResponseFromConnection turns a connection into an Apache HttpResponse with status, headers
 * and a streaming entity; the upload variant writes the body first. getJsonFromResponse reads that
 * entity using the Content-Type charset and media type, then parses JSON or wraps XML under an
 * "error" key. Callers open, get the response and then parse, in that order.
 */
package com.jalsalix.sdk;

import android.net.Uri;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class HttpUrlConnectionSupport {

    private static final String TAG = HttpUrlConnectionSupport.class.getSimpleName();

    /**
     * Sets one timeout for both connect and read, disables caching and follows redirects; headers
     * go through addRequestProperty, which adds to existing values instead of replacing them.
     */
    public static HttpURLConnection openDownloadConnection(Uri uri,
                                                           String method,
                                                           Map<String, String> headers,
                                                           int timeout) throws IOException {


        URL url = new URL(uri.toString());
        HttpURLConnection conn = (HttpURLConnection)HttpInstrumentation.openConnection(url.openConnection());
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setUseCaches(false);
        conn.setDoInput(true);
        conn.setRequestMethod(method);
        conn.setInstanceFollowRedirects(true);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.addRequestProperty(entry.getKey(), entry.getValue());
            }

        }
        return conn;
    }

    /**
     * Sets only the connect timeout, so the read timeout stays at the connection default, and
     * enables output for a request body.
     */
    public static HttpURLConnection openUploadConnection(Uri uri,
                                                           String method,
                                                           Map<String, String> headers,
                                                           int timeout) throws IOException {


        URL url = new URL(uri.toString());
        HttpURLConnection conn = (HttpURLConnection)HttpInstrumentation.openConnection(url.openConnection());
        conn.setConnectTimeout(timeout);
        conn.setRequestMethod(method);
        conn.setDoOutput(true);
        conn.setInstanceFollowRedirects(true);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.addRequestProperty(entry.getKey(), entry.getValue());
            }

        }
        return conn;
    }


    public static HttpResponse getResponseFromConnection(HttpURLConnection conn) throws IOException {

        // The status line always states HTTP/1.1, whatever version the server used.
        ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
        int responseCode = conn.getResponseCode();
        // getResponseCode gives -1 when the reply is not valid HTTP, so no status line can be
        // built.
        if (responseCode == -1) {
            throw new IOException("Could not retrieve response code");
        }
        String responseMsg = conn.getResponseMessage();

        StatusLine status = new BasicStatusLine(protocolVersion, responseCode, responseMsg);
        HttpResponse response = new BasicHttpResponse(status);
        BasicHttpEntity entity = new BasicHttpEntity();

        InputStream is = null;
        // getInputStream throws for error status codes such as 404, so the error stream is used
        // instead to keep the body readable; getErrorStream can return null when there is no body.
        try {
            is = conn.getInputStream();
        }catch (IOException e){
            is = conn.getErrorStream();
        }
        entity.setContent(is);
        // getContentLength reports -1 when the length is unknown.
        entity.setContentLength(conn.getContentLength());
        entity.setContentEncoding(conn.getContentEncoding());
        entity.setContentType(conn.getContentType());
        response.setEntity(entity);

        for( Map.Entry<String,List<String>> entry: conn.getHeaderFields().entrySet() ){
            // The null key holds the status line in HttpURLConnection's header map and is skipped;
            // for a header sent several times, only its first value is copied.
            if(entry.getKey() != null) {
                Header header = new BasicHeader(entry.getKey(), entry.getValue().get(0));
                response.addHeader(header);
            }
        }
        return response;
    }

    public static HttpResponse getResponseFromUploadConnection(HttpURLConnection conn, byte[] data) throws IOException {
        // The output stream is closed in finally, even when the write throws, before the response
        // is read.
        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
        try {
            wr.write(data);
        } finally {
            wr.close();
        }
        return getResponseFromConnection(conn);


    }

    /**
     * Returns the charset parameter of the header's first element: "application/json;
     * charset=utf-8" gives "utf-8". A null header or an absent charset parameter surfaces as a
     * NullPointerException, which is logged and returns null.
     */
    public static String charsetFromHeader(Header contentType) {
        String charSet = null;
        try {
            HeaderElement[] elements = contentType.getElements();
            NameValuePair nvp = elements[0].getParameterByName("charset");
            charSet = nvp.getValue();
        } catch (NullPointerException ex) {
            Log.e(TAG, "Error parsing value for charset in HTTP "
                    + "response");
        }

        return charSet;
    }

    /**
     * Keeps the text before the first semicolon, so "text/xml; charset=utf-8" gives "text/xml"; a
     * null header is logged and returns null.
     */
    public static String contentTypeFromHeader(Header contentType) {
        String coreContentType = null;
        try {
            String fullHeader = contentType.getValue();
            String[] chunks = fullHeader.split(";");
            coreContentType = chunks[0];

        } catch (NullPointerException ex) {
            Log.e(TAG, "Error parsing value for Content-type in HTTP "
                    + "response");
        }

        return coreContentType;
    }

    public static Object getJsonFromResponse(HttpResponse resp) throws IOException {
        HttpEntity entity = resp.getEntity();

        Object json = null;

        String charset = charsetFromHeader(resp.getFirstHeader("Content-Type"));
        String contentType = contentTypeFromHeader(resp.getFirstHeader("Content-Type"));

        // Without a charset, UTF-8 is assumed; without a Content-Type, the body is parsed as JSON.
        if (charset == null) {
            Log.d(TAG, "Null charset from response, defaulting to UTF-8");
            charset = "utf-8";
        }

        if (contentType == null) {
            Log.d(TAG, "Null Content-type from response, defaulting to application/json");
            contentType = "application/json";
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(entity
                .getContent(), charset));
        // Failures inside this block are logged and rethrown as IOException wrapping the cause.
        // The reader, and with it the entity stream, is closed in finally.
        try {
            StringBuilder sb = new StringBuilder();
            int c;
            // Reads one char at a time until -1 marks the end of the stream.
            while ((c = reader.read()) > -1) {
                sb.append((char) c);
            }

            String jsonData = sb.toString();

            if (contentType.equalsIgnoreCase("application/xml") ||
                    contentType.equalsIgnoreCase("text/xml")) {
                // XML responses are not parsed; the raw body is wrapped
                // under an "error" key

                Map<String, String> errDict = new HashMap<>();
                errDict.put("error", jsonData);
                json = new JSONObject(errDict);

            } else {
                JSONTokener tok = new JSONTokener(jsonData);
                // nextValue returns a JSONObject, JSONArray, String, Boolean, Number or
                // JSONObject.NULL according to the first token, so callers must check the type
                // they get.
                json = tok.nextValue();
            }


        } catch (UnsupportedEncodingException ex) {
            Log.e(TAG, "Encoding error while parsing JSON " + ex);
            throw new IOException(ex);
        } catch (JSONException ex) {
            Log.e(TAG, "Error parsing JSON object " + ex);
            throw new IOException(ex);

        } finally {
            reader.close();

        }


        return json;

    }


}
