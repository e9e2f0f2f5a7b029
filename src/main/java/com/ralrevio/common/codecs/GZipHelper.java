/*
 * Compresses a byte array with gzip and puts the original length in front of it as a 4-byte
 * little-endian header. decompress reverses this: it skips those 4 bytes and inflates the rest,
 * without checking the header against the output. The two-argument compress returns a
 * caller-supplied fallback instead of throwing.
 */
package com.ralrevio.common.codecs;

import com.ralrevio.common.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipHelper {
    
    private static final Logger L = new Logger("GZipHelper");

    /**
     * Gzip compress the binary data, including a 4-byte LE plaintext length header.
     */
    public static byte[] compress(byte[] data) throws IOException {
        byte[] compressedData;
        
        // For a 300-byte input the header bytes are 2C 01 00 00, low byte first.
        byte[] lenBytes = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(data.length).array();
        
        ByteArrayOutputStream os = new ByteArrayOutputStream(data.length);
        OutputStream gzipOs = new GZIPOutputStream(os);
        gzipOs.write(data);
        // Closing the gzip stream first writes the gzip trailer. Reading os before this would give
        // truncated, undecodable output.
        gzipOs.close();
        os.close();
        
        // Each os.toByteArray() call returns a new copy. The result is the compressed length plus
        // 4 bytes for the header.
        compressedData = new byte[os.toByteArray().length + 4];
        System.arraycopy(lenBytes, 0, compressedData, 0, 4);
        System.arraycopy(os.toByteArray(), 0, compressedData, 4, os.toByteArray().length);
        
        return compressedData;
    }
    
    /**
     * Compress the provided data, or return defaultData if an error is thrown.
     */
    public static byte[] compress(byte[] data, byte[] defaultData) {
        try {
            return compress(data);
        } catch (IOException ex) {
            L.e("compress IOException", ex);
            ex.printStackTrace();
            // defaultData is returned exactly as passed, so it may be null.
            return defaultData;
        }
    }

    /**
     * Decompress binary data that has been gzipped with compress().
     * @throws IOException 
     */
    public static byte[] decompress(byte[] data) throws IOException {
        // With 4 bytes or fewer there is no gzip payload after the header, so the call fails early
        // with IOException instead of inside GZIPInputStream.
        if (data.length <= 4)
            throw new IOException("decompress Must be >4 bytes");

        // Ignore the 4-byte length header
        GZIPInputStream gzIs = new GZIPInputStream(new ByteArrayInputStream(data, 4, data.length - 4), data.length - 4);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int c = 0;
        // Copies one byte at a time until read returns -1 at the end of the stream.
        while (c != -1) {
            c = gzIs.read();
            if (c != -1) {
                os.write(c);
            }
        }
        
        gzIs.close();
        os.close();
        
        return os.toByteArray();
    }
}
