package com.lanravio.datefeeling.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravio.datefeeling.R;

import java.util.List;

public class TagCloudView extends LinearLayout {

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces all children with one item_tag TextView per string, in order. An empty list just
     * clears the view.
     */
    public void setTags(List<String> tags) {
        removeAllViews();
        for (String tag : tags) {
            TextView view = (TextView) inflate(getContext(), R.layout.item_tag, null);
            view.setText(tag);
            addView(view);
        }
    }
}
