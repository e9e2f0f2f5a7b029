package com.ixmevel.callevel.util.performance;

import com.ixmevel.callevel.util.ProtobufUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import retrofit.mime.TypedOutput;

import callevel.protomessages.util.performance.PerfTimerWire;

import rx.Observable;

/**
 * Upload body that encodes PerfTimerWire messages from the observable straight into the output
 * stream.
 */
public class PerfTimerOutputStream implements TypedOutput {
    final private Observable<PerfTimerWire> timerObjectStream;

    public PerfTimerOutputStream(Observable<PerfTimerWire> timerObjectStream) {
        this.timerObjectStream = timerObjectStream;
    }

    @Override
    public String fileName() {
        // A new random UUID is made on every call, so repeated calls give different names.
        return UUID.randomUUID().toString() + "-perfData.bin";
    }

    @Override
    public long length() {
        //The messages are encoded from the stream as it is written, so the length can't be predicted
        //here - just let the networking stack calculate the length itself.
        return -1;
    }

    @Override
    public String mimeType() {
        return "application/octet-stream";
    }

    /**
     * The same stream as a request body of the current web client, written as it is sent.
     */
    public RequestBody toRequestBody() {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse(mimeType());
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                PerfTimerOutputStream.this.writeTo(sink.outputStream());
            }
        };
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        try {
            ProtobufUtils.encodeProtoMessages(PerfTimerWire.ADAPTER, timerObjectStream, out);
        } catch (RuntimeException exception) {
            // A RuntimeException whose cause is an IOException is rethrown as that IOException, so
            // callers of writeTo see the write failure as declared.
            if (exception.getCause() instanceof IOException) {
                throw (IOException)exception.getCause();
            }
            throw exception;
        }
    }
}
