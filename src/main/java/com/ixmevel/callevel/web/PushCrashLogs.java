/*
 * Builds a browser-compatible multipart upload of crash logs: the base entity parameters plus an
 * appCrashed flag are sent as string parts, and each of the two log files is sent as a gzipped
 * binary part, or as an empty part when the file is null, missing or unreadable. If the base
 * headers throw InvalidCredentialsException, an empty header map is used, so the request is built
 * without credential headers.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.InvalidCredentialsException;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;

public class PushCrashLogs extends Request {

	public static final String OPERATION_URI = "/deviceApi/pushCrashLog";
	private static final String TAG = "PushCrashLogs";
	
	/**
	 * True if the app's process ended in a crash.
	 */
	private boolean appCrashed;
	
	
	/**
	 * Application log file, or null if there is none
	 */
	private File applicationLog;
	 
	
	/**
	 * Exception log file, or null if there is none
	 */
	private File exceptionLog;
	
	public PushCrashLogs(Context ctx, ResponseHandler responseHandler, boolean appCrashed, File applicationLog, File exceptionLog) {
		super(ctx, responseHandler);
		
		this.appCrashed = appCrashed;
		this.applicationLog = applicationLog;
		this.exceptionLog = exceptionLog;
	}
	
	@Override
	public String getOperationUri() {
		return OPERATION_URI;
	}

	@Override
	public HttpEntity generateEntity() throws SerializationException {
		// Assigned before any part is added, so an IOException below returns the partly filled
		// multipart entity instead of null.
		HttpEntity entity = null;
		try {
			MultipartEntity multiPartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			entity = multiPartEntity;
			
			Map<String, String> fields = getEntityParameters();
			// Added after the base parameters, so it replaces any base entry of the same name; a
			// crash yields the string "true".
			fields.put("appCrashed", String.valueOf(appCrashed));			
			for (String fieldName : fields.keySet()) {
				multiPartEntity.addPart(fieldName, new StringBody(fields.get(fieldName)));
			}
			
			// Both log parts are always added, even when a file is absent, so the server always
			// receives both part names.
			multiPartEntity.addPart("applicationLog", createContentBody("applicationLog", applicationLog));
			multiPartEntity.addPart("exceptionLog", createContentBody("exceptionLog", exceptionLog));
		} catch (IOException e) {
			// The exception is only logged, never rethrown as SerializationException, and the
			// method still returns the entity.
			Log.e(TAG, "Caught exception pushing crash logs");
		}
		return entity;
	}

	@Override
	protected Map<String, String> getHeaders()
			throws InvalidCredentialsException {
		try {
			return super.getHeaders();
		} catch (InvalidCredentialsException e) {
			//send the request without credential headers
			return new HashMap<String, String>();
		}

	}
	
	  /**
	   * Reads the whole file into memory, gzips it, and wraps the bytes in a part whose filename
	   * is the attribute name.
	   */
	  private ContentBody createContentBody(String attributeName, File file) throws IOException{
		  ContentBody body = null;
		  byte[] contentBytes = null;
		  if(file != null && file.exists() && file.canRead()){
			  //need to gzip
			  contentBytes = gzip(FileUtils.readFileToByteArray(file));
		  } else {
			  // For example, a null exceptionLog gives a zero-byte part named exceptionLog.
			  contentBytes = new byte[0]; //use empty content in place of actual file  
		  }
		  body = new InputStreamBody(new ByteArrayInputStream(contentBytes), attributeName);
		  return body;
	  }
}
