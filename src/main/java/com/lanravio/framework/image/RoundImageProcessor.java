/*
 * Crops a bitmap to a centred circle. process takes the shorter side as a square size, and clip
 * paints the source through a clamped shader into a new ARGB bitmap shaped as a rounded rectangle.
 */
package com.lanravio.framework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class RoundImageProcessor implements ImageProcessor {

    public RoundImageProcessor(Context context) {
    }

    @Override
    public Bitmap process(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // A radius of half the side turns the rounded square into a circle: a 200x100 source gives
        // a 100x100 output with radius 50.
        return clip(source, size, size, size / 2f);
    }

    protected static Bitmap clip(Bitmap source, int width, int height, float radius) {
        // Math.max keeps createBitmap from getting a zero size, while the drawn rectangle still
        // uses the raw width and height.
        Bitmap out = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifting by half the size difference centres the source: a 200x100 source drawn into
        // 100x100 is moved by (-50, 0), so its middle fills the circle.
        matrix.setTranslate((width - source.getWidth()) / 2f, (height - source.getHeight()) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(out).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return out;
    }
}
