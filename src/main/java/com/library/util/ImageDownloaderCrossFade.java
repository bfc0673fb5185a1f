package com.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
import android.util.Log;

import com.library.constants.AppConstants;
import com.library.controls.CrossFadeImageView;
import com.library.manager.cache.ImageCacheManager;
import com.library.managers.TaskManagerLIFO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Class to download images from server and cache them
 * 
 * PHASE: 0 Check if bitmap exists in memory then load or try next phase <br>
 * PHASE: 1 Check if it exists on disc Cache then load or try next phase <br>
 * PHASE: 2 Download from server
 * 
 * 
 */
public class ImageDownloaderCrossFade {

    /**
     * Log tags; the size tag is used only for the debug-only bitmap size lines.
     */
    private static final String TAG = "ImageDownload";
    private static final String TAG_BMP_SIZE = "ImageSize_KB";

    /**
     * Caching part
     */
    private LruCache<String, Bitmap> mMemoryCache;
    private static final int MAX_MEM_CACHE_SIZE = 1024 * 10;
    private static ImageDownloaderCrossFade mInstance;
    private static ImageCacheManager.ImageDiskCache mImageDiscCache = null;
    // Hold string corresponding to image view (CrossFadeImageView/Button etc).
    private Map<CrossFadeImageView, String> mapImageViewsString = Collections.synchronizedMap(new WeakHashMap<CrossFadeImageView, String>());

    private TaskManagerLIFO mTaskManager;

    private ImageDownloaderCrossFade() {

        mTaskManager = new TaskManagerLIFO();

        // The heap limit is kept in KB, so sizeOf below must also return KB. A 64 MB heap gives
        // 65536 KB, and the cache then holds 4369 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 15;
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The size is in KB and integer division truncates it. A 100x100 ARGB_8888 bitmap
                // is 400 * 100 / 1024 = 39; bitmaps under 1 KB count as 0.
                return ((bitmap.getRowBytes() * bitmap.getHeight()) / 1024);
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
            }

        };

    }

    /**
     * The instance is created lazily. The disk cache is created in the same step, so
     * mImageDiscCache stays null until the first call.
     */
    public static ImageDownloaderCrossFade getInstance() {
        if (mInstance == null) {
            mInstance = new ImageDownloaderCrossFade();
            mImageDiscCache = new ImageCacheManager.ImageDiskCache();
        }
        return mInstance;
    }

    /**
     * Clears only the memory cache; the disk cache is untouched.
     */
    public void reclaimMemory() {
        if (null != mMemoryCache)
            mMemoryCache.evictAll();
    }

    public Bitmap getBitmapFromCache(final String key) {
        return mMemoryCache.get(key);
    }

    /**
     * Initiate search of image from cache and server
     * 
     * @param url
     *            Url of image
     * @param imageView
     *            view the image is set on
     */
    public void loadBitmap(final String url, final CrossFadeImageView imageView) {
        if ((url == null) || (0 == url.length())) {
            return;
        }

        // Records the newest URL for this view before any lookup. A task that finishes later for
        // an older URL then fails the check in onBackGroundTaskCompleted. Weak keys let a
        // discarded view drop its entry.
        mapImageViewsString.put(imageView, url);
        // Try to find URL in cache
        Bitmap bmp = getBitmapFromCache(url);
        if (AppConstants.DBG_LEVEL) {
            Log.i(TAG, "Call for " + url + "ImgView " + imageView.getId());
        }
        if (bmp != null) {
            if (AppConstants.DBG_LEVEL) {
                Log.i(TAG, "CACHE:Local" + url + "ImgView " + imageView.getId());
            }

            imageView.setBitmapToImageView(bmp, true);
        } else {
            // Change to use back ground task
            queueJob(url, imageView);
        }
    }

    public void queueJob(final String url, final CrossFadeImageView imageView) {
        // Carries the bitmap from doBackGroundTask to onBackGroundTaskCompleted; it stays null if
        // every source fails.
        final BitmapResponse bitmapResponse = new BitmapResponse();
        TaskManagerLIFO.TaskListner taskListner = new TaskManagerLIFO.TaskListner() {

            @Override
            public void onBackGroundTaskCompleted() {
                // Tag associated with imageview is in weak ref
                String strFromMap = mapImageViewsString.get(imageView);

                if (strFromMap == null) {
                    // imageView is garbage collected, simple exist.
                    return;
                }

                // Applies the result only if the view still wants this URL, since loadBitmap may
                // have remapped it since.
                if (strFromMap.equals(url)) {

                    if (bitmapResponse.getBmp() != null) {
                        if (AppConstants.DBG_LEVEL) {
                            Log.i(TAG, "Call for " + url + "ImgView " + imageView.getId());
                        }
                        imageView.setBitmapToImageView(bitmapResponse.getBmp(), false);
                    } else {
                        if (AppConstants.DBG_LEVEL) {
                            Log.e(TAG, "Bitmap null for " + url);
                        }
                    }
                }
            }

            @Override
            public void doBackGroundTask() {
                // Download from sdcard
                    Bitmap bmp = null;

                    // A disk hit is copied into the memory cache; updateImageCache ignores null,
                    // so a miss adds nothing.
                    if (imageView.isDiscCacheEnabled()) {
                        // Try to find URL in Disc/SD card cache
                        bmp = mImageDiscCache.getBitmap(url);
                        if (bmp != null) {
                            imageView.setDiskStatus(true);
                        }
                        if (AppConstants.DBG_LEVEL) {
                            Log.i(TAG_BMP_SIZE, "FromSDCardImageSize : " + (getSizeInBytes(bmp) / 1024));
                        }
                        updateImageCache(url, bmp);
                    }
                    // Check if bitmap not in cache/sd card and we are allowed
                    // to
                    // download from server.
                    if ((bmp == null) && !imageView.isCacheOnly()) {
                        // Width and height of 0 fail the reqWidth > 0 test in downloadBitmap, so
                        // the image decodes at full size.
                        if (imageView.getScaleMode() == CrossFadeImageView.ScaleMode.NO_SCALE) {
                            bmp = downloadBitmap(url, 0, 0);
                        } else {
                            // Width 0 means the view has no laid-out size yet. Layout params may
                            // then hold MATCH_PARENT or WRAP_CONTENT, which are negative and also
                            // give a full-size decode.
                            if (imageView.getWidth() == 0) {
                                // down sample using specs of image.
                                bmp = downloadBitmap(url, imageView.getLayoutParams().width, imageView.getLayoutParams().height);
                            } else {
                                bmp = downloadBitmap(url, imageView.getWidth(), imageView.getHeight());
                            }

                        }
                        if (AppConstants.DBG_LEVEL) {
                            if (bmp != null) {
                                Log.i(TAG, "SERVER" + url);
                            } else {
                                Log.e(TAG, "Download failed" + url);
                            }
                        }

                        // Server results always go to memory, but to disk only when disc cache is
                        // enabled and the bitmap is non-null.
                        updateImageCache(url, bmp);
                        if (imageView.isDiscCacheEnabled()) {
                            if (bmp != null) {
                                mImageDiscCache.putBitmapInCache(url, bmp);
                            }
                        }
                    }
                    bitmapResponse.setBmp(bmp);
            }

        };
        mTaskManager.queueJob(taskListner, url, imageView.isMultipleCallAllowed());
    }

    /**
     * Class to hold image data.
     * 
     * 
     */
    class BitmapResponse {
        private Bitmap bmp;

        private Bitmap getBmp() {
            return bmp;
        }

        private void setBmp(Bitmap bmp) {
            this.bmp = bmp;
        }

    }

    /**
     * Just download image from http server
     * 
     * @param URL
     *            URL of the image
     * @return downloaded bitmap
     */
    public Bitmap downloadBitmap(final String URL) {
        // Checks memory only, not disk, then downloads at full size (-1 skips sampling) and caches
        // the result.
        Bitmap bmp = getBitmapFromCache(URL);
        if (bmp == null) {
            bmp = downloadBitmap(URL, -1, -1);
            updateImageCache(URL, bmp);
        }

        return bmp;
    }

    /**
     * Returns null for any status other than 200 and whenever the request throws.
     */
    private InputStream getInputStream(String URL) {
        InputStream cont = null;
        final DefaultHttpClient client = new DefaultHttpClient();
        final HttpGet getRequest = new HttpGet(URL);
        try {

            HttpResponse response = client.execute(getRequest);

            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                Log.w(TAG, "Error " + statusCode + " while retrieving bitmap from " + URL);

                client.getConnectionManager().shutdown();
                return null;
            }

            // Getting contents of web page
            final BufferedHttpEntity entity = new BufferedHttpEntity(response.getEntity());

            if (entity != null) {
                try {
                    cont = entity.getContent();

                } catch (Exception e) {
                    // force garbage collection
                    System.gc();
                    e.printStackTrace();
                } finally {

                    if (cont != null) {
                        cont.close();
                    }
                    // Consume so that connection is not kept open.
                    entity.consumeContent();
                }
            }
        } catch (Exception e) {
            // Could provide a more explicit error message for IOException or IllegalStateException
            getRequest.abort();

        }
        if (getRequest != null) {
            getRequest.abort();
        }
        client.getConnectionManager().shutdown();

        return cont;
    }

    /**
     * Downloads image (NO CACHE) from HTTP server
     * 
     * @param URL
     *            Full qualified URL of image
     * @param reqWidth
     *            Preferred width (-1 for full size)
     * @param reqHeight
     *            Preferred height (-1 for full size)
     * @return Prepared bitmap
     */
    public Bitmap downloadBitmap(final String URL, final int reqWidth, final int reqHeight) {
        Log.i(TAG, "Width= " + reqWidth + "Height = " + reqHeight);
        Bitmap bitmap = null;
        final int BUFF_SIZE = 1024; // Set the stream reader buffer size
        InputStream in = null;
        // If getInputStream returns null, in.read throws; the catch turns that and every other
        // failure into a null result.
        try {

            in = getInputStream(URL);
            // Based on sample size supplied, load the image

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // The body is copied to a byte array because it is decoded twice, once for bounds and
            // once for pixels, and a stream cannot be rewound.
            byte buffer[] = new byte[BUFF_SIZE];
            int len;

            // Read the contents of the stream to memory
            while ((len = in.read(buffer)) > -1) {
                baos.write(buffer, 0, len);
            }

            baos.flush();

            /*
             * First decode with inJustDecodeBounds=true to check dimensions
             */
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // Sampling runs only for a positive width; reqHeight is not checked here.
            if (reqWidth > 0) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);

                // Calculate inSampleSize
                options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

                // Decode bitmap with inSampleSize set
                options.inJustDecodeBounds = false;
            }

            // Without the bounds pass, options has no inSampleSize set and the bitmap decodes at
            // full size.
            bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
            if (AppConstants.DBG_LEVEL) {
                Log.i(TAG_BMP_SIZE, "Resampling Scale : " + options.inSampleSize + " Size  : " + (getSizeInBytes(bitmap) / 1024));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * Null bitmaps are ignored, and an existing entry is never replaced, so the first bitmap
     * stored for a key stays.
     */
    public void updateImageCache(final String key, final Bitmap bmp) {
        if (bmp != null) {
            if (mMemoryCache.get(key) == null) {
                mMemoryCache.put(key, bmp);
            }
        }
    }

    private long getSizeInBytes(final Bitmap bmp) {
        // The row-byte product is computed in int and only then widened to long.
        return ((bmp == null) ? 0 : (bmp.getRowBytes() * bmp.getHeight()));
    }

    /**
     * Calculate sample size of the bitmap
     * 
     * @param options
     *            Bitmap decodeOptions
     * @param reqWidth
     *            Preferred width
     * @param reqHeight
     *            Preferred height
     * @return Factor of the sample size to reduce this image to.
     */
    public int calculateInSampleSize(final BitmapFactory.Options options, final int reqWidth, final int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        // Bounds come from the inJustDecodeBounds pass, so outWidth and outHeight must already be
        // filled in.
        final int width = options.outWidth;
        int inSampleSize = 1;

        if ((height > reqHeight) || (width > reqWidth)) {

            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            // For a 1000x800 image and a 200x200 request, the ratios are 5 and 4, so 4 is chosen.
            // Math.round can round up: 300/200 gives 2. A reqHeight of 0 makes the height ratio
            // Integer.MAX_VALUE, so the width ratio wins.
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will
            // guarantee final image with both dimensions larger than or
            // equal to the requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        // The decoder uses only powers of two, so a result of 5 acts as 4.
        return inSampleSize;
    }

}
