/*
 * Shows each UserDynamic in the platform's two-line list row, with the content on the first line
 * and the creation time on the second. setList replaces all current items.
 */
package com.lanravio.datefeeling.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanravio.datefeeling.api.entity.UserDynamic;

import java.util.List;

public class UserDynamicAdapter extends ArrayAdapter<UserDynamic> {

    public UserDynamicAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
    }

    public void setList(List<UserDynamic> list) {
        clear();
        addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // super.getView handles view reuse and fills text1 with toString, which the next line
        // overwrites.
        View view = super.getView(position, convertView, parent);
        UserDynamic item = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(item.getContent());
        ((TextView) view.findViewById(android.R.id.text2)).setText(item.getCreate_time());
        return view;
    }
}
