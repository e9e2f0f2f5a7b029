/*
 * Loads images into ImageViews in the background and keeps them in two caches: decoded drawables
 * held by soft references in memory, and PNG copies in a directory under the app cache dir. get
 * records which path each view wants, serves a memory hit at once or shows the default image, then
 * hands a retriever to a shared pool of five threads. The retriever checks the file cache, else
 * downloads the URL or reads a contact photo, writes the file copy, stores the drawable in memory
 * and posts it to a Handler. The Handler applies the result only if the view still wants the same
 * path.
 */
package com.ixmevel.callevel.api.cache;

import android.content.ContentResolver;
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

public class ImageCache {
    private File cacheDir;
    /**
     * Values are soft references, so an entry can still be in the map after its drawable has been
     * reclaimed; trimming never removes keys.
     */
    private Map<String, SoftReference<Drawable>> cache;
    /**
     * Keeps strong references to the most recently added drawables, oldest first, so the soft
     * references in the cache for those drawables are not cleared.
     */
    private LinkedList<Drawable> cacheController;
    private static int MAX_CACHE_SIZE = 200;
    private static int THREAD_POOL_SIZE = 5;
    private static SoftReference<ImageCache> instanceRef;
    private Drawable defaultImage;
    /**
     * Weak keys let views that are no longer in use drop out; each value is the last path
     * requested for that view, or null.
     */
    private Map<ImageView, String> imageViews;
    /**
     * Static, so all instances share these five threads.
     */
    private static final ExecutorService retrieverThreadPool = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    private Context context;


    public interface ImageCacheListener {
        void onImageReady(final Drawable image);
    }

    private ImageCache(final Context context) {
        this.cacheDir = new File(context.getCacheDir(), "imageCache");
        this.cache = new HashMap<>();
        this.cacheController = new LinkedList<>();
        this.imageViews = Collections
                .synchronizedMap(new WeakHashMap<ImageView, String>());
        this.context = context;
    }

    private Drawable getImageFromCache(final String imagePath) {
        synchronized (this) {
            if (imagePath != null && this.cache.containsKey(imagePath)) {
                // A cleared soft reference returns null here, which callers treat the same as a
                // miss.
                return this.cache.get(imagePath).get();
            }
        }

        return null;
    }

    public static ImageCache getInstance(final Context context) {
        ImageCache imageCache;

        synchronized (ImageCache.class) {
            // A new instance is also built when the soft reference has been cleared, with the
            // given context and an empty memory cache.
            if (instanceRef == null || (imageCache = instanceRef.get()) == null) {
                imageCache = new ImageCache(context);
                instanceRef = new SoftReference<>(imageCache);
            }
        }

        return imageCache;
    }

    private void putImageInCache(final String imagePath, final Drawable image) {
        synchronized (this) {
            // Trimming starts once the list holds more than 200 entries: at 201 it drops the
            // oldest 50 (200 / 4), leaving 151 before the new one is added.
            if (this.cacheController.size() > MAX_CACHE_SIZE) {
                int s = MAX_CACHE_SIZE / 4;
                this.cacheController.subList(0, s).clear();
            }

            this.cacheController.addLast(image);
            this.cache.put(imagePath, new SoftReference<>(image));
        }
    }

    private void retrieveImage(final String imagePath, final ImageView imageView, final ImageCacheListener listener) {
        // The Handler uses the Looper of the thread that calls get, so the view is updated on that
        // thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                final String imageViewTag = imageViews.get(imageView);

                // A mismatch means the view was asked for another path after this request started,
                // so the result is dropped.
                if (imageViewTag != null && imageViewTag.equals(imagePath)) {
                    if (msg.obj != null) {
                        if (listener != null) {
                            listener.onImageReady((Drawable) msg.obj);
                        } else {
                            imageView.setImageDrawable((Drawable) msg.obj);
                        }
                    } else {
                        // On failure a listener receives null, whereas a view without a listener
                        // falls back to the default image.
                        if (listener != null) {
                            listener.onImageReady((Drawable) msg.obj);
                        } else {
                            imageView.setImageDrawable(defaultImage);
                        }
                    }
                }
            }
        };

        this.retrieverThreadPool.submit(new ImageCacheRetriever(imagePath, handler));
    }

    /*
     * Make an async call for the retrieval of the image depending
     * on whether or not it exists in the cache. Pass the listener
     * as null if not necessary.
     */
    public void get(final ImageView imageView, String imagePath, final ImageCacheListener listener) {

        // An empty path becomes null, so nothing is fetched, but the view is still recorded with
        // null and late results for its earlier path are ignored.
        if (imagePath != null && imagePath.equals("")) {
            imagePath = null;
        }

        // This must happen before the retrieval starts, because the Handler compares against this
        // value.
        this.imageViews.put(imageView, imagePath);
        final Drawable cachedImage = this.getImageFromCache(imagePath);

        if (cachedImage != null) {
            if (listener != null) {
                listener.onImageReady(cachedImage);
            } else {
                imageView.setImageDrawable(cachedImage);
            }
        } else {
            // With a listener, a miss calls onImageReady twice: first with the default image,
            // later with the loaded image or null.
            if (listener != null) {
                listener.onImageReady(defaultImage);
            } else {
                imageView.setImageDrawable(defaultImage);
            }

            if (imagePath != null) {
                this.retrieveImage(imagePath, imageView, listener);
            }
        }
    }

    /*
     * While scrolling only the in-memory cache is consulted (falling
     * back to the default image); otherwise behaves like the
     * three-argument get. Pass the listener as null if not necessary.
     */
    public void get(final boolean isScrolling, final ImageView imageView, final String imagePath, final ImageCacheListener listener) {
        // This branch never starts a retrieval, and unlike the other get it does not turn an empty
        // path into null.
        if (isScrolling) {
            this.imageViews.put(imageView, imagePath);
            final Drawable cachedImage = getImageFromCache(imagePath);
            if (cachedImage != null) {
                if (listener != null) {
                    listener.onImageReady(cachedImage);
                } else {
                    imageView.setImageDrawable(cachedImage);
                }
            } else {
                if (listener != null) {
                    listener.onImageReady(defaultImage);
                } else {
                    imageView.setImageDrawable(defaultImage);
                }
            }
        } else {
            get(imageView, imagePath, listener);
        }
    }

    public void setDefaultImage(final Drawable dImage) {
        this.defaultImage = dImage;
    }

    private class ImageCacheRetriever
            implements Runnable {
        private Handler handler;
        private String imagePath;
        private Boolean isLocal;

        public ImageCacheRetriever(final String imagePath, final Handler handler) {
            this.isLocal = false;
            this.imagePath = imagePath;
            this.handler = handler;

            // Any path with the content scheme is read as a contact photo URI through the
            // ContentResolver. All others are treated as URLs.
            if ("content".equals(Uri.parse(imagePath).getScheme())) {
                this.isLocal = true;
            }
        }

        public void run() {
            Bitmap image = null;

            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }

            File file = null;

            try {
                String filepath;
                if (this.isLocal) {
                    // A contact URI is named by the decimal hash code of the path string, so two
                    // paths with equal hash codes share one file.
                    filepath = String.valueOf(imagePath.hashCode());
                } else {
                    // An invalid URL throws here, leaving file null so the lookup falls through to
                    // the miss branch.
                    filepath = String.valueOf(new URL(this.imagePath).toExternalForm().hashCode());
                }

                file = new File(cacheDir, filepath);
            } catch (MalformedURLException e) {
                LogUtil.e("ImageCache", "Provided URL was not valid.", e);
            }

            if (file != null && file.exists()) {
                LogUtil.d("ImageCache", "Image file cache hit.");
                image = BitmapFactory.decodeFile(file.getAbsolutePath());
            } else {
                LogUtil.d("ImageCache", "Image file cache miss.");

                if (!this.isLocal) {
                    final URL url;

                    try {
                        url = new URL(this.imagePath);
                    } catch (MalformedURLException e) {
                        LogUtil.e("ImageCache", "Provided URL was not valid.", e);
                        // No message is sent on this return, so the view keeps the default image
                        // and the listener is not called a second time.
                        return;
                    }
                    try {
                        // Wraps the connection so Firebase Performance Monitoring records the
                        // request.
                        final URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                        connection.setUseCaches(true);
                        // Only the connect step has a 5000 ms limit; no read timeout is set.
                        connection.setConnectTimeout(5000);
                        connection.connect();
                        final InputStream input = connection.getInputStream();
                        try {
                            image = BitmapFactory.decodeStream(input);
                        } finally {
                            input.close();
                        }
                    } catch (IOException e) {
                        LogUtil.e("ImageCache", "Could not process image", e);
                        // As with an invalid URL, no message is sent, so waiting callers see only
                        // the default image they already got.
                        return;
                    }
                } else {
                    final ContentResolver resolver = context.getContentResolver();

                    try {
                        final InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(
                                resolver,
                                Uri.parse(this.imagePath));

                        // Contacts without a photo yield no stream
                        if (input != null) {
                            image = BitmapFactory.decodeStream(input);
                            input.close();
                        }
                    } catch (IOException e) {
                        // Unlike network errors, this falls through and sends a null result to the
                        // Handler.
                        LogUtil.e("ImageCache", "Error reading the contact photo.", e);
                    }
                }

                final ByteArrayOutputStream m_bout = new ByteArrayOutputStream();

                if (image != null) {
                    // PNG is lossless, so the quality argument of 0 has no effect.
                    image.compress(Bitmap.CompressFormat.PNG, 0, m_bout);
                    OutputStream stream = null;
                    try {
                        // file is non-null here: a remote path with an invalid URL has already
                        // returned, and contact paths always get a file name.
                        stream = new BufferedOutputStream(new FileOutputStream(file));
                        stream.write(m_bout.toByteArray());
                        stream.flush();
                    } catch (IOException e) {
                        LogUtil.e("ImageCache", "Unable to write image to file cache.", e);
                    } finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                                LogUtil.w("ImageCache", "Could not close output stream.", e);
                            }
                        }
                        try {
                            m_bout.close();
                        } catch (IOException e) {
                            LogUtil.w("ImageCache", "Could not close output stream.", e);
                        }
                    }

                }
            }

            if (image != null) {
                // The memory cache and the Handler each get their own BitmapDrawable wrapping the
                // same bitmap.
                putImageInCache(imagePath, new BitmapDrawable(image));
            }

            // Sent for contact paths even when no photo was found, and after a file or network
            // load, with null when decoding failed.
            final Message message = Message.obtain();
            message.obj = image != null ? new BitmapDrawable(image) : null;
            this.handler.sendMessage(message);
        }
    }
}
