package com.lanravio.framework.image;

import android.graphics.Bitmap;

/**
 * Turns a loaded bitmap into the one a RemoteImageView shows.
 */
public interface ImageProcessor {
    Bitmap process(Bitmap source);
}
