/*
 * Loads an image from a URL into this view. setImageUri first shows a placeholder, then queues a
 * Volley ImageRequest on a request queue shared by all instances. On success it applies the
 * optional ImageProcessor before display. The url field records the latest request so that
 * responses for an older URL are dropped.
 */
package com.lanravio.framework.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.lanravio.framework.image.ImageProcessor;

public class RemoteImageView extends ImageView {
    /**
     * Static and created lazily, so every RemoteImageView sends its requests through one queue.
     */
    private static RequestQueue queue;
    private ImageProcessor processor;
    private String url;

    public RemoteImageView(Context context) {
        super(context);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmapTransformation(ImageProcessor processor) {
        this.processor = processor;
    }

    public void setImageUri(int placeholderRes, final String url) {
        this.url = url;
        setImageResource(placeholderRes);
        if (TextUtils.isEmpty(url)) {
            // An empty or null URL leaves only the placeholder showing.
            return;
        }
        if (queue == null) {
            // The application context is used so the static queue does not hold the activity that
            // first needed it.
            queue = Volley.newRequestQueue(getContext().getApplicationContext());
        }
        // A maximum width and height of 0 ask Volley for the full decoded size. With no error
        // listener, a failed load leaves the placeholder in place.
        queue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // The check compares with the field, not the captured URL, so a view that has
                // since been given another URL ignores this older bitmap.
                if (url.equals(RemoteImageView.this.url)) {
                    setImageBitmap(processor != null ? processor.process(bitmap) : bitmap);
                }
            }
        }, 0, 0, ScaleType.CENTER_CROP, Bitmap.Config.ARGB_8888, null));
    }
}
