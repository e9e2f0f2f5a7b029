package com.ixmevel.callevel.web.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.widget.ImageView;

import com.ixmevel.callevel.logging.log.LogUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A cache of images that can easily plug into an ImageView or custom ImageCacheListener class.
 */
public class ImageCache {

    /**
     * Cache limit for the strong-reference list only. Once it holds more than 200 drawables, the
     * oldest 50 (200 / 4) are dropped.
     */
    private static String TAG = "ImageCache";
    private static int MAX_CACHE_SIZE = 200;
    private static int THREAD_POOL_SIZE = 5;

    /**
     * The singleton is held softly, so under memory pressure the whole cache can be reclaimed.
     * getInstance then builds a fresh one, which shares the one thread pool.
     */
    private static SoftReference<ImageCache> instanceRef;
    
    private Context context;
    /**
     * Values are soft references, so a key can be present while its drawable has already been
     * collected.
     */
    private Map<String, SoftReference<Drawable>> cache;
    /**
     * Strong references in insertion order, oldest first. They keep recent drawables alive, which
     * the soft map alone would not do.
     */
    private LinkedList<Drawable> cacheController;
    private static final ExecutorService retrieverThreadPool = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    /**
     * Last uri requested for each view. Weak keys let discarded views be collected. Handlers read
     * this map and get writes it.
     */
    private Map<ImageView, String> imageViews;
    private File cacheDir;
    private Drawable defaultImage;

    private ImageCache(final Context context) {
        cacheDir = new File(context.getCacheDir(), "imageCache");
        cache = new HashMap<String, SoftReference<Drawable>>();
        cacheController = new LinkedList<Drawable>();
        imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
        this.context = context;
    }

    /**
     * Returns null for a null uri, an unknown uri, or an entry whose drawable was collected.
     */
    private synchronized Drawable getImageFromCache(final String uri) {
        if (uri != null && cache.containsKey(uri)) {
            return cache.get(uri).get();
        }
        return null;
    }

    /**
     * Only the context passed when an instance is created is kept; later contexts are ignored
     * until the instance is collected.
     */
    public static synchronized ImageCache getInstance(final Context context) {
        if (instanceRef != null) {
            ImageCache cache = instanceRef.get();
            if (cache != null) {
                return cache;
            }
        }

        ImageCache newCache = new ImageCache(context);
        instanceRef = new SoftReference<ImageCache>(newCache);
        return newCache;
    }

    /**
     * Synchronized because pool threads call this concurrently. For example, with 201 entries the
     * first 50 are cleared, leaving 151, then this one is added for 152. Map entries are never
     * removed here.
     */
    private synchronized void putImageInCache(final String uri, final Drawable image) {
        // 200 item max cache
        if (cacheController.size() > MAX_CACHE_SIZE) {
            cacheController.subList(0, MAX_CACHE_SIZE / 4).clear();
        }

        cacheController.addLast(image);
        cache.put(uri, new SoftReference<Drawable>(image));
    }

    /**
     * Handler() binds to the calling thread's looper, so this must be called from a looper thread.
     * The result is applied only if the view still maps to this uri, so a reused view never shows
     * an older request's image.
     */
    private void retrieveImage(final String uri, final ImageView imageView, final ImageCacheListener listener) {
        Handler handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                String tag = imageViews.get(imageView);
                if (tag != null && tag.equals(uri)) {
                    if (msg.obj != null) {
                        if (listener != null) {
                            listener.onImageReady((Drawable) msg.obj);
                        } else {
                            imageView.setImageDrawable((Drawable) msg.obj);
                        }
                    } else {
                        if (listener != null) {
                            listener.onImageReady((Drawable) msg.obj);
                        } else {
                            imageView.setImageDrawable(defaultImage);
                        }
                    }
                }
            }
        };
        retrieverThreadPool.submit(new ImageCacheRetriever(uri, handler));
    }

    /**
     * Fetch the image for the given URL into the given ImageView
     * @param imageView The ImageView to populate
     * @param uri The URI to download
     */
    public void get(final ImageView imageView, String uri, final ImageCacheListener listener) {
        // An empty uri is treated like null: no lookup or fetch happens, and the default image is
        // shown.
        if (uri != null && uri.equals("")) {
            uri = null;
        }
        // Recorded before the lookup so that an earlier fetch still pending for this view is
        // ignored when it arrives.
        imageViews.put(imageView, uri);

        Drawable image = getImageFromCache(uri);
        if (image != null) {
            if (listener != null) {
                listener.onImageReady(image);
            } else {
                imageView.setImageDrawable(image);
            }
        } else {
            // The default image is shown at once; the fetched image replaces it later through the
            // handler.
            if (listener != null) {
                listener.onImageReady(defaultImage);
            } else {
                imageView.setImageDrawable(defaultImage);
            }

            if (uri != null) {
                retrieveImage(uri, imageView, listener);
            }
        }
    }

    /**
     * Get an image from the cache. If the user is currently scrolling, they will only
     * get a cached image if one exists, otherwise the default image will be loaded 
     * (or a blank space).
     * @param isScrolling  If the user is currently scrolling or not
     * @param imageView The ImageView to fill
     * @param uri The URI to download
     * @param listener A listener that is called when the image is ready
     */
    public void get(final boolean isScrolling, final ImageView imageView, final String uri, final ImageCacheListener listener) {
        // While scrolling, no fetch is started; the view's recorded uri is updated, so an older
        // pending fetch no longer overwrites it.
        if (isScrolling)   {
            imageViews.put(imageView, uri);
            final Drawable image = getImageFromCache(uri);
            if (image != null) {
                if (listener != null) {
                    listener.onImageReady(image);
                } else {
                    imageView.setImageDrawable(image);
                }
            } else {
                if (listener != null) {
                    listener.onImageReady(defaultImage);
                } else {
                    imageView.setImageDrawable(defaultImage);
                }
            }
        } else {
            get(imageView, uri, listener);
        }
    }

    public void setDefaultImage(final Drawable dImage) {
        defaultImage = dImage;
    }

    /**
     * Runs on a pool thread. It checks the file cache, then the network or the contact photo, then
     * stores the result in memory and posts it to the handler.
     */
    private class ImageCacheRetriever implements Runnable {
        private String uri;
        private Handler handler;
        private Boolean isLocal = false;

        public ImageCacheRetriever(final String uri, final Handler handler) {
            this.uri = uri;
            this.handler = handler;

            // Any uri with the content scheme is read as a contact photo instead of being downloaded.
            if ("content".equals(Uri.parse(uri).getScheme())) {
                isLocal = true;
            }
        }

        @Override
        public void run() {
            // If cache dir is missing, create it
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }

            Bitmap thumbnail = null;

            String filename;
            File imageFile = null;

            // See if we have a cached version
            try {
                if (isLocal) {
                    // The file name is the decimal String hash code of the uri, or of its URL
                    // external form, so it may be negative.
                    filename = String.valueOf(uri.hashCode());
                } else {
                    filename = String.valueOf(new URL(uri).toExternalForm().hashCode());
                }
                imageFile = new File(cacheDir, filename);
            } catch (MalformedURLException e) {
                LogUtil.e(TAG, "Provided URL was not valid.", e);
            }

            // Cached version found
            if (imageFile != null && imageFile.exists()) {
                LogUtil.d(TAG, "Image file cache hit.");
                thumbnail = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            } else {
                LogUtil.d(TAG, "Image file cache miss.");

                // Not local get from network and write to file
                if (!isLocal) {
                    try { 
                        URL imageURL = new URL(uri);
                        URLConnection connection = imageURL.openConnection();

                        connection.setUseCaches(true);
                        // Connect timeout of 5000 ms; no read timeout is set here.
                        connection.setConnectTimeout(5000);
                        connection.connect();

                        InputStream stream = connection.getInputStream();
                        try {
                            thumbnail = BitmapFactory.decodeStream(stream);
                        } finally {
                            stream.close();
                        }
                    } catch (MalformedURLException e) {
                        LogUtil.e(TAG, "Provided URL was not valid.", e);
                        // Returns without posting a message, so the view keeps the default image.
                        return;
                    } catch (IOException e) {
                        LogUtil.e(TAG, "Could not process image", e);
                        return;
                    }
                } else { // Local photo
                    try {
                        InputStream stream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), 
                                                                                                   Uri.parse(uri));
                        // Null when the contact has no photo; thumbnail then stays null and
                        // nothing is written to disk.
                        if (stream != null) {
                            thumbnail = BitmapFactory.decodeStream(stream);
                            stream.close();
                        }
                    } catch (IOException e) {
                        LogUtil.e(TAG, "Error reading the contact photo.", e);
                    }
                }

                // Write the thumbnail to the file system
                if (thumbnail != null) {
                    BufferedOutputStream outbuffer = null;
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality argument has no effect.
                    thumbnail.compress(Bitmap.CompressFormat.PNG, 0, byteStream);

                    try {
                        outbuffer = new BufferedOutputStream(new FileOutputStream(imageFile));
                        outbuffer.write(byteStream.toByteArray());
                        outbuffer.flush();
                    } catch (IOException err) {
                        LogUtil.e(TAG, "Unable to write image to file cache.", err);
                    } finally {
                        if (outbuffer != null) {
                            try {
                                outbuffer.close();
                            } catch (IOException err) {
                                LogUtil.w(TAG, "Could not close output stream.", err);
                            }
                        }

                        try {
                            byteStream.close();
                        } catch (IOException err) {
                            LogUtil.w(TAG, "Could not close output stream.", err);
                        }
                    }
                }
            } // End of write to cache if needed

            if (thumbnail != null) {
                // Only successfully decoded images enter the memory cache.
                putImageInCache(uri, new BitmapDrawable(thumbnail));
            }

            Message message = Message.obtain();
            message.obj = thumbnail != null ? new BitmapDrawable(thumbnail) : null;
            handler.sendMessage(message);
        } 
    }

    /**
     * Called on the handler's thread. It may receive defaultImage, which is null until
     * setDefaultImage is called.
     */
    public interface ImageCacheListener {
        abstract public void onImageReady(Drawable image);
    }
}
