/*
 * Callback for placing a bitmap into an ImageView, together with an order id, an override flag and
 * an image type code.
 */
package com.talrimex.telenorekyc.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface AuthBfdCap{
    void updateImageView(ImageView imageView, Bitmap bitmap, String orderId, boolean override, int imageType);
}
