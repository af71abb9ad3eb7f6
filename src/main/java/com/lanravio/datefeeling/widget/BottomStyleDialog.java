/*
 * Dialog pinned to the bottom of the window with one tappable row per string. A tap closes the
 * dialog and reports the row's index to an optional listener.
 */
package com.lanravio.datefeeling.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanravio.datefeeling.R;

public class BottomStyleDialog extends Dialog {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener listener;

    public BottomStyleDialog(Context context, String[] items) {
        super(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.length; i++) {
            // Each click handler captures this per-iteration final copy of the index, since the
            // loop variable itself cannot be captured.
            final int position = i;
            TextView item = (TextView) View.inflate(context, R.layout.item_check_grid, null);
            item.setText(items[i]);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the dialog is already closing if the listener opens
                    // another one.
                    dismiss();
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            list.addView(item);
        }
        setContentView(list);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
