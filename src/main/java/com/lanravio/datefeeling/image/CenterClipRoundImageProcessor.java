/*
 * Picks the largest size whose height is width times ratio and that still fits inside the source,
 * then passes that size and the radius to the inherited clip.
 */
package com.lanravio.datefeeling.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.lanravio.framework.image.RoundImageProcessor;

public class CenterClipRoundImageProcessor extends RoundImageProcessor {
    private final int radius;
    private final float ratio;

    public CenterClipRoundImageProcessor(Context context, int radius, float ratio) {
        super(context);
        this.radius = radius;
        this.ratio = ratio;
    }

    @Override
    public Bitmap process(Bitmap source) {
        // For a 400x300 source with ratio 0.5, the width is min(400, 300 / 0.5 = 600) = 400, which
        // gives a 400x200 clip.
        int width = Math.min(source.getWidth(), (int) (source.getHeight() / ratio));
        return clip(source, width, (int) (width * ratio), radius);
    }
}
