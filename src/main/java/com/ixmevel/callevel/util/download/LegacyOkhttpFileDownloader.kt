/*
 * Downloads one URL with OkHttp and writes the body to the path given by the config's file name,
 * reporting through a Flowable. The stream emits Progress 0, then percentages while reading, and
 * then either Success carrying the file name or Error. Failures become Error items rather than
 * onError signals, and onComplete follows in every case.
 */
package com.ixmevel.callevel.util.download

import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.util.ProgressOrResult
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class LegacyOkhttpFileDownloader : FileDownloader {

    companion object {
        private val tag = LegacyOkhttpFileDownloader::class.java.simpleName
    }

    override fun downloadFile(downloadConfig: DownloadConfig): Flowable<ProgressOrResult> {
        // The work runs synchronously on whatever thread subscribes. With LATEST, a slow
        // subscriber keeps only the newest pending item, so some progress values may be skipped.
        return Flowable.create({ emitter ->
            try {
                publishProgress(emitter, 0)

                // Each download builds its own client with 180-second connect, read and write
                // timeouts.
                val okClient = createClient()
                val response = getResponse(downloadConfig, okClient)
                performDownload(response, downloadConfig.fileName, emitter)

                emitter.onNext(
                    ProgressOrResult.Success(
                        downloadConfig.fileName
                    )
                )

            } catch (e: Throwable) {
                LogUtil.e(tag, "Error downloading file ${downloadConfig.remoteUrl}", e)
                emitter.onNext(
                    ProgressOrResult.Error(e)
                )
            } finally {
                // This runs after either Success or Error has been emitted, so every subscription
                // terminates by completing.
                emitter.onComplete()
            }
        }, BackpressureStrategy.LATEST)
    }

    @Suppress("NestedBlockDepth")
    private fun performDownload(response: Response, outputFileName: String, emitter: FlowableEmitter<ProgressOrResult>) {
        // use closes the body, and with it the response, even if reading or writing throws.
        response.body.use { body ->
            if (body != null) {
                // contentLength is -1 when the server sends no length. In that case no percentage
                // is published during the read.
                val fileLength: Long = body.contentLength()
                body.byteStream().use { inStream ->
                    FileOutputStream(outputFileName).use { fop ->
                        val data = ByteArray(4096)
                        var dataRead: Int
                        var total: Long = 0
                        while (inStream.read(data).also { dataRead = it } != -1) {
                            total += dataRead
                            // publish progress only if the total length is known
                            if (fileLength > 0) {
                                // Progress is computed from the bytes read before they are
                                // written. For example, 2048 of 8192 bytes gives 2048*100/8192 =
                                // 25.
                                publishProgress(emitter, (total * 100 / fileLength).toInt())
                            }
                            fop.write(data, 0, dataRead)
                        }
                    }
                }
            }
        }
    }

    private fun publishProgress(emitter: FlowableEmitter<ProgressOrResult>, percent: Int) {
        emitter.onNext(
            ProgressOrResult.Progress(
                percent
            )
        )
    }

    private fun getResponse(downloadConfig: DownloadConfig, okClient: OkHttpClient): Response {
        // An unparsable URL throws here and reaches the catch as an Error item.
        val url = URL(downloadConfig.remoteUrl)
        val request: Request = Request.Builder()
            .url(url)
            .get()
            .build()
        val response = okClient.newCall(request).execute()

        // Other status codes are logged and fail the download; the response is closed and its body
        // is not written to the file.
        if (response.code != HttpURLConnection.HTTP_OK && response.code != HttpURLConnection.HTTP_CREATED) {
            LogUtil.e(tag, "Server returned http status code for audio cues: ${response.code} ${response.message}")
            response.close()
            throw IOException("HTTP ${response.code} ${response.message}")
        }
        return response
    }

    private fun createClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .readTimeout(180, TimeUnit.SECONDS)
            .writeTimeout(180, TimeUnit.SECONDS)
            .connectTimeout(180, TimeUnit.SECONDS).build()
    }
}
