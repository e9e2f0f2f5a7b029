/*
 * Sends an OkHttpRequest and feeds the result back to it. post runs a worker on the calling thread
 * when the request has no callback, or on a new thread otherwise; the worker builds a request from
 * the subclass getters, reads the whole body as UTF-8 text and ends by calling handleResponse with
 * a success flag and that text.
 */
package com.ixmevel.callevel.web.samsung;

import android.util.Log;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.squareup.okhttp.OkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import org.apache.commons.io.IOUtils;

import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;

public class OkHttpWebClient {

    public void post(OkHttpRequest okHttpRequest) {
        TransmissionThread runnable = new TransmissionThread(okHttpRequest);

        // With no callback, post blocks until handleResponse has run, so the caller can read the
        // result from the request right after; otherwise post returns at once and the callback
        // runs on the new thread.
        if(okHttpRequest.isSynchronous()) {
            runnable.run();
        }
        else {
            (new Thread(runnable)).start();
        }
    }

    private class TransmissionThread implements Runnable {

        private final OkHttpRequest okHttpRequest;

        public TransmissionThread(OkHttpRequest okHttpRequest) {
            this.okHttpRequest = okHttpRequest;
        }

        @Override
        public void run() {
            InputStream in = null;
            String responseXmlString = "";
            boolean isSuccess = false;

            try {
                // Execute the web request
                String protocol = okHttpRequest.useSecureConnection() ? "https://" : "http://";
                String hostUriString = protocol + okHttpRequest.getHostUri();

                OkHttpClient okHttpClient = new OkHttpClient();

                Request request = new Request(
                        okHttpRequest.getHttpMethod().getMethod(),
                        hostUriString,
                        okHttpRequest.getHeaders(),
                        okHttpRequest.getBody());

                Response response = (new OkClient(okHttpClient)).execute(request);

                // The body is read even for non-200 statuses, so handleResponse gets error text
                // too; with no body it gets the empty string.
                if(response.getBody() != null) {
                    in = response.getBody().in();
                    StringWriter writer = new StringWriter();
                    IOUtils.copy(in, writer, "UTF-8");
                    responseXmlString = writer.toString();
                }

                // Only 200 counts as success, so a 201 or 204 reply is reported as a failure.
                if(response.getStatus() == 200) {
                    isSuccess = true;
                }
                else {
                    LogUtil.w("OkHttpWebClient", "Web request failed with error code: "
                            + response.getStatus() + " " + response.getReason());
                }
            }
            catch (IOException e) {
                // On an I/O failure the flag stays false and the text stays empty; other runtime
                // exceptions are not caught, so handleResponse runs from finally and then the
                // exception leaves run.
                LogUtil.e("OkHttpWebClient", "Error sending web request", e);
            }
            finally {
                if(in != null) {
                    try {
                        in.close();
                    }
                    catch (IOException e) {
                        Log.e("OkHttpWebClient", "Error closing reponse input stream", e);
                    }
                }

                // Called from finally, so the request is notified on success, HTTP error and I/O
                // failure alike.
                okHttpRequest.handleResponse(isSuccess, responseXmlString);
            }
        }
    }
}
