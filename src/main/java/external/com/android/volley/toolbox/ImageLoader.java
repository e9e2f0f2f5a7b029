package external.com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.os.Looper;

import com.obvimex.interfaces.VesselImageListener;

import external.com.android.volley.ErrorListener;
import external.com.android.volley.Request;
import external.com.android.volley.RequestQueue;
import external.com.android.volley.Response;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Loads bitmaps through the request queue, sharing one HTTP request among callers that ask for the
 * same URL at the same size.
 */
public final class ImageLoader 
{
    private RequestQueue requestQueue;
    private ImageCache imageCache;
    
    public ImageLoader(RequestQueue requestQueue, ImageCache imageCache)
    {
        this.requestQueue = requestQueue;
        this.imageCache = imageCache;
    }
    
    /**
     * Both maps are keyed by the size-and-URL cache key and are plain HashMaps; get enforces the
     * main thread.
     */
    private HashMap<String, BatchedImageRequest> batchedRequests = new HashMap<String, BatchedImageRequest>();
    
    //in-flight http requests
    private HashMap<String, BatchedImageRequest> requestsInFlight = new HashMap<String, BatchedImageRequest>();
    
    private final class BatchedImageRequest 
    {
        private final Request<?> request;
        private final LinkedList<ImageContainer> containers = new LinkedList<ImageContainer>();

        public BatchedImageRequest(Request<?> request, ImageContainer container) 
        {
            this.request = request;
            containers.add(container);
        }

        public final void addContainer(ImageContainer container) {
            containers.add(container);
        }

        /**
         * Removes the container and cancels the underlying request once no containers remain.
         * @return true if the underlying request was cancelled.
         */
        public final boolean removeContainer(ImageContainer container) {
            // Cancels the HTTP request only when the last waiting container leaves. The caller
            // drops the map entry on true.
            containers.remove(container);
            if (containers.size() == 0) {
                request.cancel();
                return true;
            }
            return false;
        }

    }
    
    
    /**
     * Cache that is checked before a request is dispatched.
     */
    public interface ImageCache 
    {        
    	public Bitmap getCachedBitmap();
    }
    
    /**
     * A unit representing the request for and eventual fetch of an image. The result is delivered
     * via the VesselImageListener. All ImageContainers of a batched request must be cancelled
     * with cancelRequest to force the underlying request to be cancelled.
     */
    public class ImageContainer 
    {

        private Bitmap bitmap;
        private final VesselImageListener listener;
        private final String requestUrl;
        private final String cacheKey;
        
        public ImageContainer(Bitmap bitmap, String requestUrl, String cacheKey, VesselImageListener listener) 
        {
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
            this.cacheKey = cacheKey;
            this.listener = listener;
        }
        
        /**
         * Cancels an image request that is either currently active or still in a batch.
         * If this request is associated with an in-flight http request, all ImageContainers associated with that
         * particular HTTP request must invoke cancelRequest in order to truly cancel the HTTP request.
         */
        public void cancelRequest() 
        {
            // Containers served from the cache have a null listener and key, so cancelling them
            // does nothing.
            if (listener == null) 
            {
                return;
            }

            BatchedImageRequest request = requestsInFlight.get(cacheKey);
            if (request != null) 
            {
                boolean canceled = request.removeContainer(this);
                if (canceled) 
                {
                    // The entry goes away only with the last container, so a later get for the
                    // same key starts a fresh request.
                    requestsInFlight.remove(cacheKey);
                }
            } 
            else 
            {
                // check to see if it is batched.
                request = batchedRequests.get(cacheKey);
                if (request != null) 
                {
                    request.removeContainer(this);
                    if (request.containers.size() == 0) 
                    {
                        batchedRequests.remove(cacheKey);
                    }
                }
            }
        }
        
        public Bitmap getBitmap() 
        {
            return bitmap;
        }
        
        public String getRequestUrl() 
        {
            return requestUrl;
        }
    }

	/**
	 * Get with a width and height specified. If the image already exists in the cache then an ImageContainer will be
	 * returned with the bitmap. Otherwise a request will be submitted to the request queue which will be batched.
	 * @return an ImageContainer that points to an existing bitmap or to a bitmap retrieved from a viable URL. 
	 */
	public final ImageContainer get(String requestUrl, final VesselImageListener imageListener, int maxWidth, int maxHeight)
	{
		//must be called from the main thread
		if(Looper.myLooper() != Looper.getMainLooper())
			throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
		
		//generate cacheKey for bitmap request
		final String key = new StringBuilder(requestUrl.length() + 12)
		.append("#W").append(maxWidth).append("#H").append(maxHeight).append(requestUrl)
				.toString();
		
		// A non-null bitmap ends the call here and no request is queued.
		Bitmap cachedBitmap = imageCache.getCachedBitmap();
		
		//serve up the cached bitmap
		if(cachedBitmap != null)
		{
			// A null key and listener make cancelRequest on this container a no-op.
			ImageContainer container = new ImageContainer(cachedBitmap, requestUrl, null, null);
			
			// The listener is called synchronously, before get returns.
			imageListener.onResponse(container, true);
			
			return container;
		}
		
		//cache miss, not in the cache? -> check for HTTP request in-flight.
		ImageContainer asyncRequestContainer = new ImageContainer(null, requestUrl, key, imageListener);
		
		// The listener first receives a container whose bitmap is still null, before any request
		// is made.
		imageListener.onResponse(asyncRequestContainer, true);
		
		//is there a request that was already submitted -> check the requestsInFlight map
		BatchedImageRequest batchedRequest = requestsInFlight.get(key);
		
		// The key joins size and URL. For example, maxWidth 100 and maxHeight 50 give "#W100#H50"
		// followed by the URL, so another size is a separate request.
		if(batchedRequest != null)
		{
			//The BatchedImageRequest is in-flight, add a new container to deliver the arriving result
			batchedRequest.addContainer(asyncRequestContainer);
			
			// Joins the existing request; no second HTTP request is queued.
			return asyncRequestContainer;
		}
		
		//start a new request of in-flight
		Request<?> allocNewRequest = new ImageRequest(
				requestUrl,  /* url of resource */
				new Response.VesselAssetListener<Bitmap>() /* result listener */
				{	
				}, 
				maxWidth, /* requested width bitmap width */
				maxHeight, /* requested height of bitmap */
				Bitmap.Config.RGB_565, /* configuration of the bitmap to be processed -> default: RGB_565 */
				new ErrorListener() {
				} /* error listener */);  
		
		//immediately submit http request
		requestQueue.add(allocNewRequest);
		
		// Registered so that later gets with the same key join this request instead of queueing
		// another.
		requestsInFlight.put(key, new BatchedImageRequest(allocNewRequest, asyncRequestContainer));
		
		return asyncRequestContainer;
	}
}//class: ImageLoader
