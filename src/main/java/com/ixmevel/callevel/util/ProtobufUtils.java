package com.ixmevel.callevel.util;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okio.BufferedSink;
import okio.Okio;

import rx.Observable;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.observables.ConnectableObservable;

/**
 * This class provides (static) utility methods for making decoding and encoding of "chunked
 * message" lists easier.
 */
public class ProtobufUtils {

    final static String TAG = ProtobufUtils.class.getSimpleName();

    /**
     * Decode a particular protocol buffers message type into an observable sequence of messages of
     * that type.
     *
     * Each message in the stream is expected to be prefixed by its length as an int, as written by
     * encodeProtoMessages.
     *
     * A ConnectableObservable is returned so that the resulting message stream can be shared
     * across pipelines, and so that no I/O is performed until it is connected.
     */
    public static <M extends Message<M, B>, B extends Message.Builder<M, B>> ConnectableObservable<M>
    decodeProtoMessages(final ProtoAdapter<M> adapter, InputStream messageChunksStream)
            throws IOException {
        // The stream is closed in the finally block after the first pass, so the returned
        // observable should be connected only once.
        final DataInputStream dataInput = new DataInputStream(messageChunksStream);
        return Observable.defer(new Func0<Observable<M>>() {
            @Override
            public Observable<M> call() {
                return Observable.create(new Observable.OnSubscribe<M>() {
                    @Override
                    public void call(Subscriber<? super M> subscriber) {
                        try {
                            if (!subscriber.isUnsubscribed()) {
                                // Every message is preceded by a 4-byte big-endian length read
                                // with readInt, matching what encodeProtoMessages writes.
                                int messageSize = dataInput.readInt();
                                while (!subscriber.isUnsubscribed()) {
                                    byte[] buffer = new byte[messageSize];
                                    // readFully blocks until exactly messageSize bytes arrive, so
                                    // the decoder always sees one whole message.
                                    try {
                                        dataInput.readFully(buffer);
                                    } catch (EOFException eofe) {
                                        throw new IOException("Stream ended inside a message body.", eofe);
                                    }
                                    subscriber.onNext(adapter.decode(buffer));
                                    // Reading the next prefix here means an EOFException at a
                                    // message boundary is the normal end of the sequence.
                                    messageSize = dataInput.readInt();
                                }
                            }
                        } catch (EOFException eofe) {
                            // Running out of input ends the sequence normally; an empty input
                            // completes with no items.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onCompleted();
                            }
                        } catch (Exception e) {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onError(e);
                            }
                        } finally {
                            try {
                                dataInput.close();
                            } catch (IOException ie) {
                                LogUtil.e(TAG, "Punt. Error closing data stream.", ie);
                            }
                        }
                    }
                });
            }
        }).publish();
    }

    /**
     * Encode and write a list observable of a specific message type to a particular output stream.
     * The receiving party can interrogate the stream using the method
     * ProtobufUtils.decodeProtoMessages(ProtoAdapter..)
     */
    public static <M extends Message<M, B>, B extends Message.Builder<M, B>> void encodeProtoMessages(
	    final ProtoAdapter<M> adapter,
	    Observable<M> messages,
	    OutputStream outputStream)
            throws IOException {
        // All prefixes and messages pass through this one sink into the caller's stream.
        final BufferedSink buffer = Okio.buffer(Okio.sink(outputStream));
	try {
	    messages.toBlocking().forEach(new Action1<M>() {
		@Override
		public void call(M message) {
		    ByteArrayOutputStream buf = new ByteArrayOutputStream();
		    DataOutputStream output = new DataOutputStream(buf);
		    try {
			adapter.encode(buf, message);
			final byte [] messageBuffer = buf.toByteArray();
			// The same buffer is reused for the length prefix, so the encoded message must be
			// cleared first or the prefix would follow it.
			buf.reset();
			// Example: a 10-byte message is written as 00 00 00 0A and then its 10 bytes, 14 bytes
			// in all.
			output.writeInt(messageBuffer.length);
			buffer.write(buf.toByteArray());
			buffer.write(messageBuffer);
			// Emitting after each message pushes it to the underlying stream without waiting for
			// the whole sequence.
			buffer.emit();
		    } catch (IOException e) {
			// propagate throws the IOException wrapped in a RuntimeException, which stops the
			// blocking forEach.
			Exceptions.propagate(e);
		    } finally {
			try {
			    buf.close();
			    output.close();
			} catch (IOException e) {
			    LogUtil.e(TAG, "Punt. Error closing data output stream.", e);
			}
		    }
		}
	    });
	} catch (RuntimeException e) {
	    // IOExceptions wrapped inside the callback are unwrapped here so callers see the declared
	    // IOException.
	    if (e.getCause() instanceof IOException) {
		throw (IOException)e.getCause();
	    }
	    throw e;
	}
    }
}
