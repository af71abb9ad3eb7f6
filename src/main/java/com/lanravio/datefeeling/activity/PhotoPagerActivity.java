/*
 * Shows each image URL passed in the Intent as a view one display-width wide, added to a row in
 * the order given.
 */
package com.lanravio.datefeeling.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanravio.datefeeling.R;
import com.lanravio.framework.widget.RemoteImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

public class PhotoPagerActivity extends NetworkActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pager);
        setTitle("查看大图");
        ViewGroup photos = (ViewGroup) findViewById(R.id.photo_lay);
        // The LinkedHashSet drops repeated URLs but keeps first-seen order; for example, urls a,
        // b, a give two photos, a then b.
        for (String url : new LinkedHashSet<String>(getIntent().getStringArrayListExtra("urls"))) {
            RemoteImageView photo = new RemoteImageView(this);
            // Each photo takes the full display width, so exactly one fills the screen width.
            photo.setLayoutParams(new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));
            photo.setImageUri(R.drawable.img_empty, url);
            photos.addView(photo);
        }
    }

    public static void launch(Context context, String... urls) {
        Intent intent = new Intent(context, PhotoPagerActivity.class);
        // The varargs are copied into an ArrayList because putStringArrayListExtra needs that
        // type.
        intent.putStringArrayListExtra("urls", new ArrayList<String>(Arrays.asList(urls)));
        context.startActivity(intent);
    }
}
