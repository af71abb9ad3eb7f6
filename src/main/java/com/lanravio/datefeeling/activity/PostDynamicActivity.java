/*
 * Posts the trimmed text from the input field as method date103. On success it fires the app-wide
 * "refresh_dynamic" change, so screens registered under that key can reload, and then closes. On
 * failure it shows the error and keeps the typed text.
 */
package com.lanravio.datefeeling.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.HttpError;
import com.lanravio.datefeeling.DateApplication;
import com.lanravio.datefeeling.R;
import com.lanravio.datefeeling.api.request.Request;
import com.lanravio.datefeeling.api.request.RequestHeader;
import com.lanravio.framework.utils.ToastMaster;
import com.lanravio.framework.widget.OnRippleCompleteListener;
import com.lanravio.framework.widget.RippleButton;

import org.fans.http.frame.packet.ApiRequest;
import org.fans.http.frame.packet.ApiResponse;

import java.util.Collections;

public class PostDynamicActivity extends NetworkActivity implements OnRippleCompleteListener {
    private EditText contentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_dynamic);
        setTitle("发布动态");
        contentEt = (EditText) findViewById(R.id.content_et);
        ((RippleButton) findViewById(R.id.submit)).setOnRippleCompleteListener(this);
    }

    @Override
    public void onComplete(View v) {
        String content = contentEt.getText().toString().trim();
        // Input that is only whitespace counts as empty and just shows a prompt.
        if (TextUtils.isEmpty(content)) {
            ToastMaster.shortToast("说点什么吧");
            return;
        }
        // The body is an immutable one-entry map holding only the content.
        asynRequest(new Request(RequestHeader.create("date103"), Collections.singletonMap("content", content)));
    }

    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        // Observers registered on DateApplication under this key are updated before this screen
        // finishes.
        DateApplication.getInstance().notifyChange("refresh_dynamic");
        finish();
    }

    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        ToastMaster.shortToast(error.getCauseMessage());
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, PostDynamicActivity.class));
    }
}
