package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.WebServiceResult;
import com.ixmevel.callevel.core.exceptions.SerializationException;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.ixmevel.callevel.database.managers.DatabaseManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the metadata and image data of a status update.
 */
public class StatusUpdate extends Request {

	private static final String OPERATION_URI = "/trippost/statusupdate";
	private static final String TAG = "StatusUpdate";
	
	private static final String BINARY_PARAMETER_NAME = "imageFile";
	
	public static final long INVALID_TRIP_ID = -1;
	
	/**
	 * The handler interface for a status update response
	 */
	public interface ResponseHandler extends Request.ResponseHandler {
		/**
		 * Called when a response is received from the server
		 * @param result the summary of the response from the server
		 */
		public void handleResponse(WebServiceResult result);
	}
	
	/**
	 * The status update to send.  After this request completes successfully, the trip ID
	 * returned by the server can be obtained via the getTripId method.
	 */
	private com.ixmevel.callevel.trips.model.StatusUpdate statusUpdate;
	
	/**
	 * When a status update post completes successfully, this is the
	 * tripID returned by the web service.
	 */
	private long tripId = INVALID_TRIP_ID;

	/**
	 * Constructs a new request.
	 * @param ctx the context, must not be null
	 * @param responseHandler the response handler, or null if the caller is not
	 * interested in being notified of the results of the request.
	 * @param statusUpdate the status update to send
	 */
	public StatusUpdate(Context ctx, ResponseHandler responseHandler, com.ixmevel.callevel.trips.model.StatusUpdate statusUpdate) {
		super(ctx, responseHandler);
		
		this.statusUpdate = statusUpdate;
	}

	@Override
	public String getOperationUri() {
		return OPERATION_URI;
	}

	/**
	 * Returns null when there is no status update, so nothing is sent.
	 */
	@Override
	public HttpEntity generateEntity() throws SerializationException {
		try {
			MultipartEntity multiPartEntity = null;
			if (statusUpdate != null) {
				
				multiPartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				Map<String, String> fields = getEntityParameters();
				
				//
				// We'll include status update data as non-binary fields.
				//
				
				fields.put("tripID", Long.toString(statusUpdate.getTripId()));
				fields.put("latitude", Double.toString(statusUpdate.getLatitude()));
				fields.put("longitude", Double.toString(statusUpdate.getLongitude()));
				fields.put("timestamp", createLocaltimeDateFormat().format(new Date(statusUpdate.getTimestamp())));
				
				for(String fieldName : fields.keySet()){
					multiPartEntity.addPart(fieldName, new StringBody(fields.get(fieldName)));
				}
				
				Log.d(TAG, "Non-binary statusUpdate fields -> " + fields);
				
			    //find the bitmap pixel size, don't load the entire thing.
			    BitmapFactory.Options opt = new BitmapFactory.Options();
			    // The image is looked up by its id among the external MediaStore images.
			    Uri fullUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, statusUpdate.getImageContentProviderId());
			    ParcelFileDescriptor parcelFD = context.getContentResolver().openFileDescriptor(fullUri, "r");

			    // This first pass only reads the width and height, so the full image is not loaded
			    // into memory.
			    opt.inJustDecodeBounds=true;
			    opt.inScaled=false;
			    BitmapFactory.decodeFileDescriptor(parcelFD.getFileDescriptor(),null,opt);

			    //downsample so the longer side is about the max dimension, rounding the sample size up
			    opt.inJustDecodeBounds = false;
			    int maxDimension = 800;
			    // For 3264x2448, ceil(3264/800) = 5. The decoder may round this down to a power of
			    // two, giving 4 and a long side of 816. Images of 800 or less get 1 and decode at
			    // full size.
			    opt.inSampleSize = (int)Math.ceil(Math.max(opt.outHeight, opt.outWidth)/(double)maxDimension);

			    Bitmap bitmap = BitmapFactory.decodeFileDescriptor(parcelFD.getFileDescriptor(), null, opt);
			    // The descriptor has to stay open through both decodes, since each reads from it.
			    parcelFD.close();
				
				//
				// Handle the binary content
				//
				
				//set quality to 90%, appropriate file type
				if(bitmap != null){
					ByteArrayOutputStream output = new ByteArrayOutputStream();
					// Always re-encoded as JPEG at quality 90, whatever the source format.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
					
					InputStream is = new ByteArrayInputStream(output.toByteArray());
					output.close();

					//add the activity photo binary
					InputStreamBody body = new InputStreamBody(is, BINARY_PARAMETER_NAME);
					multiPartEntity.addPart(BINARY_PARAMETER_NAME, body);
					
					if(is != null){
						is.close();
					} 
					
					bitmap.recycle();
				}	
				
			}
			return multiPartEntity;
		} catch (IOException e) {
			Log.w(TAG, "Caught exception serializing data", e);
			throw new SerializationException("Caught exception serializing data", e);
		}
	}
	
    @Override
    public void handleSerializedResponse(WebServiceResult result, JSONObject response) {
    	// The trip id is stored and the update marked sent only when the server returns a tripID.
    	// If it is missing, tripId stays INVALID_TRIP_ID and the update is not saved as sent.
    	super.handleSerializedResponse(result, response);
    
        if (result == WebServiceResult.Success && response != null) {
            try {            	
            	long externalTripID = response.getLong("tripID");
            	tripId = externalTripID;
            	statusUpdate.setSent(true);
            	// Saving the update as sent lets later code tell posted updates from pending ones.
            	DatabaseManager.openDatabase(context.getApplicationContext()).saveStatusUpdate(statusUpdate);
            } catch (JSONException e) {
            	Log.e(TAG, "Could not parse response from web service", e);
            }
        }
        if (responseHandler != null) {
            ((ResponseHandler)responseHandler).handleResponse(result);
        }
	}

	/**
	 * @return the trip ID returned by the web service, or INVALID_TRIP_ID if
	 * no trip ID was returned.
	 */
	public long getTripId() {
		return tripId;
	}
}
