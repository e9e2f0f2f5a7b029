/*
 * Loads images for ImageViews through three tiers: an in-memory map of soft references, PNG files
 * under the app's cache directory, and finally the network or, for content URIs, the contacts
 * provider. The get overloads record which URL each view last asked for, and answer at once either
 * from memory or with a placeholder. On a miss they submit an ImageCacheRetriever to a shared pool
 * of five threads. The retriever fills both caches and posts the result to a Handler created by
 * the caller, which delivers it only if the view still wants that URL. One instance is shared
 * through a soft reference, so it may be rebuilt empty after memory pressure.
 */
package com.ixmevel.callevel.core.cache.image;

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
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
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
 * A cache manager for images.
 */
public class ImageCache implements ImageCacheType {
    private static final String TAG = "ImageCache";

    // ImageView to URL mapping.
    private Map<ImageView, String> imageViews;
    // URL to Source mapping.
    private Map<String, SoftReference<Drawable>> cache;
    // Keeps strong references to the most recently added images.
    private LinkedList<Drawable> cacheController;

    private File cacheDir;
    //Cached instance of this class
    private static SoftReference<ImageCache> instanceRef;
    /**
     * The pool is static, so every instance shares it, including one rebuilt after the soft
     * reference was cleared.
     */
    private static int THREAD_POOL_SIZE = 5;
    private static final ExecutorService retrieverThreadPool = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    private static int MAX_CACHE_SIZE = 200;
    private static final String CACHE_DIR_NAME = "imageCache";

    private Drawable defaultImage;
    private Context context;

    private ImageCache(Context ctx) {
        cacheDir  = new File(ctx.getCacheDir(), CACHE_DIR_NAME);
        cache = new HashMap<>();
        cacheController = new LinkedList<>();
        // Weak keys let views be collected without explicit removal; the map holds each view's
        // latest URL, which is read back when a fetch completes.
        imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
        context = ctx;
    }

    /**
     * Returns null for a null URL, an unknown URL, or an entry whose soft reference has been
     * cleared; callers treat all three as a miss.
     */
    private synchronized Drawable getImageFromCache(String url) {
        if (url != null && cache.containsKey(url)) {
            return cache.get(url).get();
        }
        return null;
    }

    /**
     * Return an instance of this class or create one on the fly.
     */
    public static synchronized ImageCache getInstance(Context context) {
        ImageCache instance = null;
        if (instanceRef != null) {
            instance = instanceRef.get();
            if (instance != null) {
                return instance;
            }
        }
        instance = new ImageCache(context);
        instanceRef = new SoftReference<>(instance);
        return instance;
    }

    private synchronized void putImageInCache(String url, Drawable b) {
        // Once the list holds more than 200 images the oldest quarter is dropped: at 201 entries
        // the first 50 are removed, leaving 151 before the new one is added. Dropped images stay
        // reachable from the map only through soft references.
        if (cacheController.size() > MAX_CACHE_SIZE) {
            cacheController.subList(0,MAX_CACHE_SIZE/4).clear();
        }
        cacheController.addLast(b);
        cache.put(url, new SoftReference<>(b));
    }

    private void retrieveImage(final String url, final ImageView imageView, final ImageCacheListener listener) {
        // Handler() binds to the looper of the calling thread, so get must run on a thread with a
        // looper, normally the main thread, where handleMessage then runs.
        Handler h = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String tag = imageViews.get(imageView);
                // A view reused for another URL, or cleared to null, ignores this late result so
                // it does not show the wrong image.
                if (tag == null || !tag.equals(url)) {
                    return;
                }
                if (msg.obj != null) {
                    if (listener!=null) {
                        listener.onImageReady((Drawable) msg.obj);
                    } else {
                        imageView.setImageDrawable((Drawable) msg.obj);
                    }
                } else {
                    // On failure a listener receives null, while a plain view gets the current
                    // default image rather than any temporary placeholder passed to get.
                    if (listener!=null) {
                        listener.onImageReady((Drawable) msg.obj);
                    } else {
                        imageView.setImageDrawable(defaultImage);
                    }
                }
            }
        };
        retrieverThreadPool.submit(new ImageCacheRetriever(url, h));
    }

    @Override
    public void get(ImageView imageView, String url, ImageCacheListener listener) {
        // An empty URL is treated as none: it is recorded as null, misses the cache and is never
        // fetched.
        if (url != null && url.equals("")) {
            url = null;
        }
        // Recorded before the lookup so that any earlier pending fetch for this view is discarded
        // when it finishes.
        imageViews.put(imageView, url);
        Drawable image = getImageFromCache(url);
        if (image != null) {
            if (listener!=null) {
                listener.onImageReady(image);
            } else {
                imageView.setImageDrawable(image);
            }
        } else {
            // The placeholder is delivered immediately even though a fetch may follow, so a
            // listener may be called twice: first with the placeholder, later with the image or
            // null.
            Drawable defImg =  defaultImage;
            if (listener!=null) {
                listener.onImageReady(defImg);
            } else {
                imageView.setImageDrawable(defImg);
            }
            if (url != null) {
                retrieveImage(url, imageView, listener);
            }
        }
    }

    @Override
    public void get(ImageView imageView, String url, ImageCacheListener listener, Drawable tempDefaultImage) {
        if (url != null && url.equals("")) {
            url = null;
        }
        imageViews.put(imageView, url);
        Drawable image = getImageFromCache(url);
        if (image != null) {
            if (listener!=null) { listener.onImageReady(image); }
            else { imageView.setImageDrawable(image);}
        }
        else {
            Drawable defImg =  tempDefaultImage;
            if (listener!=null) { listener.onImageReady(defImg); }
            else {
                imageView.setImageDrawable(defImg);

            }
            if (url != null) {
                retrieveImage(url, imageView, listener);
            }
        }
    }

    /**
     * Get the image stored behind the URL into your {@link android.widget.ImageView}. If the application
     * isn't already caching the image, then the cache will retrieve the image
     * on a thread in asynchronous way. The user will see the default
     * image instead.
     *
     * isScrolling - don't refresh the cache if they're on a scrolling list, just
     * use what's available
     */
    @Override
    public void get(boolean isScrolling, ImageView imageView, String url, ImageCacheListener listener) {

        // While scrolling only memory is consulted; nothing is fetched, and the view's URL record
        // is updated so an older pending fetch no longer overwrites it.
        if (isScrolling) {
            // The URL is stored as given here; unlike the other get methods, an empty string is
            // not turned into null.
            imageViews.put(imageView, url);
            Drawable image = getImageFromCache(url);
            if (image != null) {
                if (listener!=null) { listener.onImageReady(image); }
                else { imageView.setImageDrawable(image);}
            }
            else {
                Drawable defImg =  defaultImage;
                if (listener!=null) { listener.onImageReady(defImg); }
                else { imageView.setImageDrawable(defImg); }
            }
        }
        else {
            get(imageView, url, listener);
        }

    }

    @Override
    public void setDefaultImage(Drawable newDefaultImage) {
        this.defaultImage = newDefaultImage;
    }

    public interface ImageCacheListener {
        void onImageReady(Drawable image);
    }

    //Thread task for retrieving the image. Will check local file cache before going to the network
    private class ImageCacheRetriever implements Runnable {
        private String uri;
        private Handler handler;
        private Boolean isLocal = false;

        public ImageCacheRetriever(String aUri, Handler aHandler) {
            uri = aUri;
            handler = aHandler;
            // Any URI with the content scheme is read as a contact photo through the content
            // resolver, never over the network.
            if ("content".equals(Uri.parse(uri).getScheme()))
                isLocal = true;
        }

        @Override
        public void run() {
            Bitmap image = null;
            File imageFile = null;
            OutputStream os = null;
            ByteArrayOutputStream outstr = null;
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }
            try {
                // The file name is the decimal hash code of the URI string, or for remote images
                // of the parsed URL's external form, so the same address maps to the same file
                // across runs.
                String name = null;
                if(isLocal)
                    name = String.valueOf(uri.hashCode());
                else
                    name = String.valueOf((new URL(uri)).toExternalForm().hashCode());
                imageFile = new File(cacheDir, name);
            } catch (MalformedURLException e) {
                LogUtil.e(TAG, "Provided URL was not valid.", e);
            }
            if (imageFile != null && imageFile.exists()) {
                LogUtil.d(TAG, "Image file cache hit.");
                image = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            }
            else {
                LogUtil.d(TAG, "Image file cache miss.");
                if(!isLocal) {
                    try {
                        URL imageUrl = new URL(uri);
                        // The connection is wrapped for Firebase Performance monitoring, allowed
                        // to use caches, and given a five-second connect timeout.
                        URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(imageUrl.openConnection());
                        conn.setUseCaches(true);
                        conn.setConnectTimeout(5000);
                        conn.connect();
                        InputStream input = conn.getInputStream();
                        try {
                            image = BitmapFactory.decodeStream(input);
                        } finally {
                            input.close();
                        }
                    } catch (MalformedURLException e) {
                        LogUtil.e(TAG, "Provided URL was not valid.", e);
                        return;

                    } catch (IOException e) {
                        LogUtil.e(TAG, "Could not process image", e);
                        return;
                    }
                } else {
                    InputStream input = null;
                    try {
                        // Returns null when the contact has no photo, leaving image null so
                        // nothing is written and a null result is sent.
                        input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), Uri.parse(uri));
                        if (input != null) {
                            image = BitmapFactory.decodeStream(input);
                            input.close();
                        }

                    } catch (IOException e) {
                        LogUtil.e(TAG, "Error reading the contact photo.", e);
                    }
                }
                if (image != null) {
                    outstr = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 0 is ignored; the encoded bytes are
                    // buffered in memory before being written to the file.
                    image.compress(Bitmap.CompressFormat.PNG, 0, outstr);
                    try {
                        os = new BufferedOutputStream(new FileOutputStream(imageFile));
                        os.write(outstr.toByteArray());
                        os.flush();
                    } catch (IOException e) {
                        LogUtil.e(TAG, "Unable to write image to file cache.", e);
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException e) {
                                LogUtil.w(TAG, "Could not close output stream.", e);
                            }
                        }
                        try {
                            outstr.close();
                        } catch (IOException e) {
                            LogUtil.w(TAG, "Could not close output stream.", e);
                        }
                    }
                }
            }
            if (image != null) {
                // The memory cache and the message each get their own BitmapDrawable wrapper over
                // the same bitmap.
                putImageInCache(uri, new BitmapDrawable(image));
            }
            Message m = Message.obtain();
            // A null obj tells the handler the image could not be produced, including when a
            // cached file failed to decode.
            m.obj = image != null ? new BitmapDrawable(image) : null;
            handler.sendMessage(m);
        }
    }
}
