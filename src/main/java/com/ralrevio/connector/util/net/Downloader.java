/*
 * Performs a blocking HTTP GET into an OutputStream or File and reports a single DownloadResult.
 * downloadSync resolves the URL and destination, connects with 20-second timeouts, checks for HTTP
 * 200, then copies the body in 4096-byte chunks. While copying it reports rising percentages and
 * polls an optional AtomicBoolean to stop early. Errors become enum values rather than exceptions,
 * and a labeled block lets failures inside the try skip to the shared cleanup. That cleanup closes
 * the streams and disconnects before the callback's onComplete receives the final result.
 */
package com.ralrevio.connector.util.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.net.HttpURLConnectionFactory;
import com.ralrevio.common.threading.ThreadChecker;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

public class Downloader {

    private static final Logger L = new Logger("Downloader");

    /**
     * All hooks are empty by default, so subclasses override only what they need.
     */
    public static abstract class DownloadCallback {

        protected void onPreConnect(HttpURLConnection connection) {}

        protected void onProgress(int percent) {}

        protected void onComplete(DownloadResult result) {}

        /**
         * downloadSync itself never calls this; DownloadTask does, after downloadSync returns.
         */
        public void onPreComplete(DownloadResult result) {}

    }

    public enum DownloadResult {
        SUCCESS, CONNECTION_ERROR, SERVER_ERROR, CANCELLED, CONNECTION_TIMEOUT, FILE_ERROR, BAD_URL,
    }

    /**
     * Must run off the main thread, as checked by ThreadChecker. urlObj is a URL or String, and
     * destinationObj is an OutputStream or File. Once the try is reached, the finally block closes
     * the destination stream, including one the caller supplied. Setting cancelHandle to true from
     * another thread makes the next check end with CANCELLED.
     */
    @NonNull
    public static DownloadResult downloadSync(
            @NonNull Object urlObj,
            @NonNull Object destinationObj,
            @Nullable AtomicBoolean cancelHandle,
            @Nullable Downloader.DownloadCallback callback)
    {
        ThreadChecker.assertWorker();

        URL url;

        url = toURL(urlObj);
        if (url == null) {
            L.e("downloadSync bad url", urlObj);
            if (callback != null) {
                callback.onComplete(DownloadResult.BAD_URL);
            }
            return DownloadResult.BAD_URL;
        }

        OutputStream outputStream = toOutputStream(destinationObj);
        if (outputStream == null) {
            L.e("downloadSync bad outputStream", destinationObj);
            if (callback != null) {
                callback.onComplete(DownloadResult.FILE_ERROR);
            }
            return DownloadResult.FILE_ERROR;
        }

        InputStream input = null;

        DownloadResult downloadResult = null;

        HttpURLConnection connection = null;
        download:
        try {
            connection = HttpURLConnectionFactory.create(url);
            connection.setConnectTimeout(20 * 1000);
            connection.setReadTimeout(20 * 1000);

            if (callback != null) {
                // Lets the caller set request properties on the connection before connect().
                callback.onPreConnect(connection);
            }

            connection.connect();

            // Cancellation is polled between blocking steps: after connect, after the response
            // code, per chunk and after the loop.
            if ((cancelHandle != null) && cancelHandle.get()) {
                throw new Cancelled();
            }

            int responseCode = connection.getResponseCode(); // Do-Not-Remove - Makes sure connection is established!
            if ((cancelHandle != null) && cancelHandle.get()) {
                throw new Cancelled();
            }
            // Any status other than 200, including other 2xx codes, gives SERVER_ERROR.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                String responseMessage = connection.getResponseMessage();
                L.e("downloadSync invalid response code", responseCode, responseMessage, url);
                downloadResult = DownloadResult.SERVER_ERROR;
                // Leave the try so the streams are closed and the callback still gets the result
                break download;
            }

            if (callback != null) {
                callback.onProgress(0);
            }

            // getContentLength is -1 when the length is unknown; then only the initial 0 percent
            // is reported.
            int fileSize = connection.getContentLength();
            input = connection.getInputStream();
            byte[] data = new byte[4096];
            long total = 0;
            int progress = -1;
            int count;

            while ((count = input.read(data)) != -1) {
                // A chunk read just before cancellation is discarded, not written.
                if ((cancelHandle != null) && cancelHandle.get()) {
                    throw new Cancelled();
                }
                total += count;
                if (fileSize > 0) {
                    // Example: with fileSize 10000, two 4096-byte reads bring total to 4096 and
                    // then 8192, giving 40 and then 81. A percent is reported only when it rises
                    // past the last one. total is a long, so total * 100 cannot overflow an int.
                    int percent = (int) (total * 100 / fileSize);
                    if (percent > progress) {
                        progress = percent;
                        if (callback != null) {
                            callback.onProgress(progress);
                        }
                    }
                }

                // Write failures give FILE_ERROR, while read failures fall to the outer
                // IOException catch and give CONNECTION_ERROR.
                try {
                    outputStream.write(data, 0, count);
                } catch (IOException e) {
                    L.e("downloadSync write error", e);
                    downloadResult = DownloadResult.FILE_ERROR;
                    break download;
                }
            }

            if ((cancelHandle != null) && cancelHandle.get()) {
                throw new Cancelled();
            }

            L.d("downloadSync download complete");
            downloadResult = DownloadResult.SUCCESS;
        } catch (SocketTimeoutException e) {
            L.e("downloadSync SocketTimeoutException", e);
            downloadResult = DownloadResult.CONNECTION_TIMEOUT;
        } catch (InterruptedIOException | Cancelled e) {
            L.w("downloadSync download cancelled");
            downloadResult = DownloadResult.CANCELLED;
        } catch (IOException e) {
            L.e("downloadSync IOException", e);
            downloadResult = DownloadResult.CONNECTION_ERROR;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    L.e("downloadSync close input error", e.getMessage());
                    e.printStackTrace();
                }
            }
            try {
                outputStream.close();
            } catch (IOException e) {
                L.e("downloadSync close output error", e.getMessage());
                e.printStackTrace();
                // Only a SUCCESS result is downgraded when close fails; other results keep their
                // original cause.
                if (downloadResult == DownloadResult.SUCCESS) {
                    downloadResult = DownloadResult.FILE_ERROR;
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        if (callback != null) {
            callback.onComplete(downloadResult);
        }

        return downloadResult;
    }

    @Nullable
    private static OutputStream getOutputStream(@NonNull File file) {
        if (file.isDirectory()) {
            L.e("getOutputStream is directory", file);
            return null;
        }

        if (file.isFile()) {
            if (!file.delete()) {
                L.e("getOutputStream delete failed");
                return null;
            }
        }

        try {
            // For a file with no parent, getParentFile returns null; the exception this causes is
            // caught below and also returns null.
            file.getParentFile().mkdirs();
            file.createNewFile();
        } catch (Exception e) {
            L.e("getOutputStream Exception", e);
            e.printStackTrace();
            return null;
        }

        try {
            return new BufferedOutputStream(new FileOutputStream(file));
        } catch (FileNotFoundException e) {
            L.e("getOutputStream FileNotFoundException", e);
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    private static OutputStream toOutputStream(@NonNull Object obj) {
        if (obj instanceof OutputStream) {
            return (OutputStream) obj;
        } else if (obj instanceof File) {
            return getOutputStream((File) obj);
        } else {
            Logger.assert_("Invalid type " + obj.getClass());
            return null;
        }
    }

    @Nullable
    private static URL toURL(@NonNull Object obj) {
        if (obj instanceof URL) {
            return (URL) obj;
        } else if (obj instanceof String) {
            try {
                return new URL((String) obj);
            } catch (MalformedURLException e) {
                L.e("toURL MalformedURLException", e);
                return null;
            }
        } else {
            Logger.assert_("Invalid type " + obj.getClass());
            return null;
        }
    }

    /**
     * Checked exception used only to jump out of the copy steps to the CANCELLED catch.
     */
    private static class Cancelled extends Exception {

        private static final long serialVersionUID = 1L;

    }

}
