/*
 * Loads an image resource at the coarsest power-of-two downsampling that still covers the display,
 * and uses a 16-bit pixel format to cut memory further.
 */
package com.neusoft.si.inspay.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public class ImgUtil {

    /**
     * Decodes an image resource no larger than needed to cover the screen (power-of-two sampling,
     * RGB_565) and wraps it as a drawable.
     */
    public static Drawable getDrawableInit(Resources res, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass fills outWidth and outHeight without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        DisplayMetrics dm = res.getDisplayMetrics();
        int sample = 1;
        // Doubles only while one more halving still covers both screen sides: a 2160x3840 image on
        // a 1080x1920 screen gives 1080x1920 at sample 2, then 540 wide at 4, so it stops at 2.
        while (options.outWidth / (sample * 2) >= dm.widthPixels && options.outHeight / (sample * 2) >= dm.heightPixels) {
            sample *= 2;
        }
        // Must be reset, or the second decode returns no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return new BitmapDrawable(res, BitmapFactory.decodeResource(res, resId, options));
    }
}
