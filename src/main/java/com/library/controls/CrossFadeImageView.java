/*
 * Shows downloaded images in a view: setBitmapToImageView either swaps a memory-cached bitmap in
 * at once or builds a two-layer TransitionDrawable that fades from whatever is displayed to the
 * new bitmap. The other getters give a downloader fixed answers, except the disc-cache switch,
 * which the caller sets. setDiskStatus records whether the last bitmap came from disc.
 */
package com.library.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView for ImageDownloaderCrossFade: a downloaded bitmap fades in over what is shown,
 * one from the memory cache is set at once. The disc cache is off unless turned on; the view is
 * never cache-only, never scaled and takes no second call for a URL already queued.
 */
public class CrossFadeImageView extends ImageView {
    private static final int FADE_MILLIS = 300;

    public enum ScaleMode {
        NO_SCALE
    }

    private boolean mDiscCacheEnabled;
    private boolean mFromDisk;

    public CrossFadeImageView(Context context) {
        super(context);
    }

    public CrossFadeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Changes the drawable and starts an animation, so it must run on the UI thread; a
     * memory-cache hit skips the fade and replaces the drawable outright.
     */
    public void setBitmapToImageView(Bitmap bitmap, boolean fromMemoryCache) {
        if (fromMemoryCache) {
            setImageBitmap(bitmap);
            return;
        }
        Drawable current = getDrawable();
        if (current instanceof TransitionDrawable) {
            // Fade from the last image only, so transitions do not nest.
            current = ((TransitionDrawable) current).getDrawable(1);
        }
        // Layer 0 is the old image, or a transparent layer when the view was empty, and layer 1 is
        // the new bitmap; three downloads in a row give three separate two-layer fades, each
        // starting from the previous layer 1.
        TransitionDrawable fade = new TransitionDrawable(new Drawable[] {
                current != null ? current : new ColorDrawable(Color.TRANSPARENT),
                new BitmapDrawable(getResources(), bitmap) });
        // With cross-fade on, the old layer also fades out, so transparent parts of the new bitmap
        // do not keep showing the old image at the end.
        fade.setCrossFadeEnabled(true);
        setImageDrawable(fade);
        // Begins at layer 0 and reaches the new bitmap after FADE_MILLIS, 300 ms.
        fade.startTransition(FADE_MILLIS);
    }

    public boolean isDiscCacheEnabled() {
        return mDiscCacheEnabled;
    }

    public void setDiscCacheEnabled(boolean discCacheEnabled) {
        mDiscCacheEnabled = discCacheEnabled;
    }

    // Set when the shown bitmap was found in the disc cache.
    public void setDiskStatus(boolean fromDisk) {
        mFromDisk = fromDisk;
    }

    /**
     * Fixed answers: the view always accepts network loads, always wants the bitmap unscaled and
     * asks for no second call for the same URL.
     */
    public boolean isCacheOnly() {
        return false;
    }

    public ScaleMode getScaleMode() {
        return ScaleMode.NO_SCALE;
    }

    public boolean isMultipleCallAllowed() {
        return false;
    }
}
