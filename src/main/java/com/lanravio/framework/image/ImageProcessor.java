/*
 * A single-method hook that turns a downloaded Bitmap into the Bitmap to display.
 */
package com.lanravio.framework.image;

import android.graphics.Bitmap;

public interface ImageProcessor {
    Bitmap process(Bitmap source);
}
