/*
 * Sends each Request as an HTTPS POST to the API host and passes the outcome, a WebServiceResult
 * plus the parsed JSON body, to the request's handleSerializedResponse. post runs the transmission
 * on the caller's thread for synchronous requests. Otherwise it runs it on a new thread recorded
 * in threadMap under the request id. cancelAllRequests interrupts the recorded threads, and each
 * run removes its own entry when it ends. The result comes from the response's "resultCode" field,
 * and exceptions are mapped to connection or unknown errors.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.network.InvalidCredentialsException;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.core.network.RKURLCreator;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.net.SocketException;
import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The API for the mobile web client.
 * 
 * THIS CLASS IS DEPRECATED.
 */
@Deprecated
public class WebClient {
	/**
	 * Only read in the constructor, to look up the package version.
	 */
	private Context context;
	private final String USER_AGENT;
	private final String protocol;
	/**
	 * Request id to the thread running that asynchronous request; Hashtable methods lock the
	 * table, so posting and finishing threads can add and remove entries concurrently.
	 */
	private final Map<UUID, Thread> threadMap;

	/**
	 * Builds the user agent once, e.g. versionName "5.1" gives "CalleVel/5.1". If the package
	 * lookup fails it becomes "CalleVel/?".
	 */
	public WebClient(Context context) {
		this.context = context;

		// Append user-agent
		String versionName = "?";
		try {
			PackageInfo pInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// leave versionName as "?"
		}
		this.USER_AGENT = "CalleVel/" + versionName;

		// Prefixed to the API host and the operation URI to build each POST URL.
		this.protocol = "https://";
		this.threadMap = new Hashtable<UUID, Thread>();
	}

	public void post(Request request) {
		Runnable transmissionThread = new TransmissionThreadRunnable(request);
		// A synchronous request blocks the caller, is never recorded in threadMap, and so cannot
		// be interrupted by cancelAllRequests.
		if (request.isSynchronous()) {
			transmissionThread.run();
		} else {
			Thread threadRef = new Thread(transmissionThread, "RkWebClientTransmissionThread");
			// Recorded before start, so the thread's own remove in its finally block cannot run
			// before this put.
			this.threadMap.put(request.getRequestId(), threadRef);
			threadRef.start();
		}
	}

	/** Interrupts the asynchronous requests still running (their screen went away). */
	public void cancelAllRequests() {
		// Holding the table's lock while iterating stops finishing threads from removing entries
		// mid-loop, which would make the fail-fast iterator throw ConcurrentModificationException.
		synchronized (threadMap) {
			for (Thread thread : threadMap.values()) {
				thread.interrupt();
			}
		}
	}

	private class TransmissionThreadRunnable implements Runnable {
		private final Request request;

		public TransmissionThreadRunnable(Request request) {
			this.request = request;
		}

		@Override
		public void run() {
			WebServiceResult result = null;
			JSONObject serializedResponse = null;
			DefaultHttpClient httpClient = null;

			try {
				HttpParams httpParams = new BasicHttpParams();
				// Both the connect and the read timeout are 90000 ms, i.e. 90 seconds each.
				HttpConnectionParams.setConnectionTimeout(httpParams, 90000);
				HttpConnectionParams.setSoTimeout(httpParams, 90000);
				HttpProtocolParams.setUserAgent(httpParams, USER_AGENT);
				httpClient = new DefaultHttpClient(httpParams);
				HttpPost httpPost = new HttpPost(protocol + RKURLCreator.getApiHost() + this.request.getOperationUri());

				// Caller headers go first; setHeader replaces a same-named header, so the
				// Accept-Encoding set next overrides any caller value.
				if (this.request.getHeaders() != null) {
					for (String h : this.request.getHeaders().keySet()) {
						httpPost.setHeader(h, this.request.getHeaders().get(h));
					}
				}

				httpPost.setHeader("Accept-Encoding", "gzip");

				HttpEntity entity = this.request.generateEntity();
				// With no entity nothing is sent; the request is reported as Success with a null
				// body.
				if (entity != null) {
					httpPost.setEntity(entity);

					LogUtil.d("WebClient", 
							"RequestURI: " + this.request.getOperationUri() + " Executing with parameters: " + this.request.getEntityParameters());

					HttpResponse response;
					if (httpClient instanceof HttpClient) {
						response = HttpInstrumentation.execute(httpClient, httpPost);
					} else {
						response = httpClient.execute(httpPost);
					}

					try {
						LogUtil.w("WebClient", response.getStatusLine().toString());
					} catch (Exception e) {
						Log.w("WebClient", "Could not read status line", e);
					}

					int responseResultCode;
					if (response == null) {
						responseResultCode = WebServiceResult.ConnectionError.getResultCode();
					} else {
						Header contentEncoding = response.getFirstHeader("Content-Encoding");
						ResponseHandler<String> respHandler;
						// If the server gzips the body it is decompressed before parsing. A status
						// of 300 or more makes BasicResponseHandler throw, which lands in the
						// generic catch as UnknownError.
						if (contentEncoding != null
								&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
							respHandler = new GZipResponseHandler();
						} else {
							respHandler = new BasicResponseHandler();
						}
						String respBody = respHandler.handleResponse(response);
						serializedResponse = JSONObjectInstrumentation.init(respBody);
						// A body without an integer resultCode throws JSONException and is
						// reported as UnknownError.
						responseResultCode = serializedResponse.getInt("resultCode");
					}
					result = WebServiceResult.fromResultCode(responseResultCode);
				} else {
					result = WebServiceResult.Success;
				}
			} catch (InvalidCredentialsException ice) {
				LogUtil.w("WebClient", 
						"Cannot send request to web API due to invalid credentials",
						ice);
				result = WebServiceResult.InvalidAuthentication;
				serializedResponse = null;
			} catch (java.net.SocketException se) {
				LogUtil.w("WebClient", 
						"Cannot send request to web API due to socket exception",
						se);
				result = WebServiceResult.ConnectionError;
				serializedResponse = null;
			} catch (ConnectTimeoutException ce) {
				LogUtil.w("WebClient", 
						"Cannot send request to web API due to timeout exception",
						ce);
				result = WebServiceResult.ConnectionError;
				serializedResponse = null;
			} catch (JSONException je) {
				LogUtil.w("WebClient", 
						"Error parsing response from web service",
						je);
				result = WebServiceResult.UnknownError;
				serializedResponse = null;
			} catch (Exception e) {
				LogUtil.w("WebClient", 
						"Cannot send request to web API due to unknown exception",
						e);
				result = WebServiceResult.UnknownError;
				serializedResponse = null;
			} finally {
				// The interrupt flag wins over the computed result, so a cancelled request reports
				// CancelledTask with an empty JSONObject even if the call finished; the handler
				// runs once per run whatever the outcome.
				if (Thread.currentThread().isInterrupted()) {
					this.request.handleSerializedResponse(WebServiceResult.CancelledTask, new JSONObject());
				} else {
					this.request.handleSerializedResponse(result, serializedResponse);
				}
				if (httpClient != null) {
					// Each run builds its own client, so its connection manager is shut down here
					// to release its connections.
					httpClient.getConnectionManager().shutdown();
				}
				// For synchronous requests there is no entry, and this removal does nothing.
				threadMap.remove(this.request.getRequestId());
			}
		}
	}
}
