package com.lanravio.datefeeling.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm dialog with a message and two buttons. Only the positive button reaches the optional
 * listener, which receives the dialog itself.
 */
public class SimpleStyleDialog extends AlertDialog {
    public interface OnPositiveButtonClickListener {
        void onClick(Dialog dialog);
    }

    private OnPositiveButtonClickListener listener;

    public SimpleStyleDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onClick(SimpleStyleDialog.this);
                }
            }
        });
        // With a null listener the negative button still closes the dialog, because AlertDialog
        // dismisses after any button click.
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
    }

    public void setOnPositiveButtonClickListener(OnPositiveButtonClickListener listener) {
        this.listener = listener;
    }
}
