/*
 * Keeps downloaded bitmaps on disc: each URL maps to one file through a hex SHA-1 name, getBitmap
 * decodes that file when it exists and putBitmapInCache overwrites it with a PNG. Reads and writes
 * share only the folder, and the same URL always lands on the same file.
 */
package com.library.manager.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageCacheManager {

    /**
     * Keeps bitmaps as PNG files named by the SHA-1 of their URL. The folder is "images" in
     * java.io.tmpdir, which Android sets to the app's cache folder, so no Context is needed.
     */
    public static class ImageDiskCache {
        private static final String TAG = "ImageDiskCache";
        private final File mFolder = new File(System.getProperty("java.io.tmpdir"), "images");

        public ImageDiskCache() {
            // mkdirs returns false when the folder already exists, and that result is ignored, so
            // any number of instances can be made.
            mFolder.mkdirs();
        }

        /**
         * Gives null on a miss, and BitmapFactory also gives null for a file that exists but
         * cannot be decoded.
         */
        public Bitmap getBitmap(String url) {
            File file = fileFor(url);
            return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        }

        /**
         * Write errors are logged and swallowed, so a failed write costs only that cache entry;
         * PNG is lossless, so the quality value 100 has no effect.
         */
        public void putBitmapInCache(String url, Bitmap bitmap) {
            try (OutputStream out = new FileOutputStream(fileFor(url))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                Log.w(TAG, "Could not cache " + url, e);
            }
        }

        private File fileFor(String url) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(url.getBytes(StandardCharsets.UTF_8));
                // %040x pads the unsigned 160-bit digest to 40 hex digits, so a digest whose first
                // byte is 0x00 still gets a 40-character name instead of 38; BigInteger(1, ...)
                // keeps the value positive.
                return new File(mFolder, String.format("%040x", new BigInteger(1, digest)));
            } catch (NoSuchAlgorithmException e) {
                // SHA-1 is a MessageDigest that every Java platform must provide, so this branch
                // is not expected to run.
                throw new IllegalStateException(e);
            }
        }
    }
}
