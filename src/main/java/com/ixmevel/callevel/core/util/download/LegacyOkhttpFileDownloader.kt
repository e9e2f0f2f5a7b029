/*
 * Downloads a URL to a local file and reports the work as a Flowable: progress percentages first,
 * then one Success or Error item, then completion. downloadFile builds a fresh OkHttp client with
 * 180-second timeouts and runs a blocking GET. It checks the status code, then streams the body to
 * disk in 4 KB chunks while emitting progress. Failures are caught and emitted as Error items
 * rather than onError, so the stream ends with onComplete in every case.
 */
package com.ixmevel.callevel.core.util.download

import com.ixmevel.callevel.core.util.ProgressOrResult
import com.ixmevel.callevel.logging.log.LogUtil

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class LegacyOkhttpFileDownloader : FileDownloader {
    companion object {
        private val tag = LegacyOkhttpFileDownloader::class.java.simpleName
    }

    private fun createClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .readTimeout(180, TimeUnit.SECONDS)
            .writeTimeout(180, TimeUnit.SECONDS)
            .connectTimeout(180, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Runs the call synchronously on the subscribing thread and accepts only status 200 or 201.
     */
    private fun getResponse(config: DownloadConfig, client: OkHttpClient): Response {
        val url = URL(config.remoteUrl)
            val request = Request.Builder()
                .url(url)
                .get()
                .build()

            val out = client.newCall(request).execute()

            // Other status codes are logged and fail the download; the response is closed and its
            // body is not written out.
            if (out.code() !== 200 && out.code() !== 201) {
                LogUtil.e(tag, "Server returned http status code for audio cues: " + out.code() + " " + out.message())
                out.close()
                throw IOException("HTTP " + out.code() + " " + out.message())
            }
        return out
    }

    private fun performDownload(response: Response, destFilePath: String, emitter: FlowableEmitter<ProgressOrResult>) {
        response.body()?.use { body ->
        val contentLength = body.contentLength()
        body.byteStream().use { inputStream ->
            FileOutputStream(destFilePath).use { outputStream ->
                var count: Int
                val data = ByteArray(4096)
                var downloadSize = 0L

                while (true) {
                    count = inputStream.read(data)

                    if (count == -1) break

                    downloadSize += count.toLong()

                    // contentLength is -1 when the size is unknown, so progress is sent only for
                    // known sizes. For example, 2048 of 8192 bytes gives 25. Each progress item is
                    // emitted before its chunk is written.
                    if (contentLength > 0) {
                        publishProgress(emitter, (downloadSize * 100 / contentLength).toInt())
                    }

                    outputStream.write(data, 0, count)
                }
            }
        }
    }
    }

    private fun publishProgress(emitter: FlowableEmitter<ProgressOrResult>, percentComplete: Int) {
        emitter.onNext(ProgressOrResult.Progress(percentComplete))
    }
    /**
     * The work starts only on subscription. LATEST keeps just the newest unconsumed item when
     * downstream is slow, so intermediate progress values may be dropped.
     */
    override fun downloadFile(downloadConfig : DownloadConfig): Flowable<ProgressOrResult> {
        return Flowable.create<ProgressOrResult>({ emitter ->
            try {
                // 0 is emitted before connecting, so subscribers see a first progress item even
                // when the request then fails.
                publishProgress(emitter, 0)
                val client = createClient()
                val response = getResponse(downloadConfig, client)
                performDownload(response, downloadConfig.fileName, emitter)

                // Success carries fileName, the same value that was used as the destination path.
                emitter.onNext(ProgressOrResult.Success(downloadConfig.fileName))
            } catch (ex: Throwable) {
                LogUtil.e(tag, "Error downloading file ${downloadConfig.remoteUrl}", ex)
                emitter.onNext(ProgressOrResult.Error(ex))
            } finally {
                emitter.onComplete()
            }
        }, BackpressureStrategy.LATEST)
    }
}
