/*
 * Base screen that wraps each layout in a title frame, keeps the title bar text in step with the
 * activity title, and runs API requests with an optional loading dialog. Subclasses call
 * asynRequest and override doStuffWithResult or onRequestFailed. Both callbacks are skipped once
 * the activity is destroyed, and tapping title bar item 0 finishes the screen by default.
 */
package com.lanravio.datefeeling.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.HttpError;
import com.android.volley.ResponseListener;
import com.lanravio.datefeeling.R;
import com.lanravio.datefeeling.widget.TitleBar;
import com.lanravio.framework.widget.LoadingDialog;

import org.fans.http.frame.packet.ApiRequest;
import org.fans.http.frame.packet.ApiResponse;
import org.fans.http.frame.toolbox.HttpTaskExecutor;

public class NetworkActivity extends Activity implements View.OnClickListener, TitleBar.OnItemClickListener {
    private TitleBar titleBar;
    private LoadingDialog loadingDialog;

    @Override
    public void setContentView(int layoutResID) {
        // The frame is inflated without a parent and the screen layout is then added inside it, so
        // R.id.title_bar can be found right after super.setContentView.
        ViewGroup frame = (ViewGroup) getLayoutInflater().inflate(R.layout.title_frame, null);
        getLayoutInflater().inflate(layoutResID, frame, true);
        super.setContentView(frame);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setOnItemClickListener(this);
        // Copies a title set before setContentView; later changes arrive through onTitleChanged.
        titleBar.getTitleView().setText(getTitle());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // onTitleChanged can run before setContentView, while titleBar is still null.
        if (titleBar != null) {
            titleBar.getTitleView().setText(title);
        }
    }

    /**
     * Call only after setContentView, because titleBar is assigned there.
     */
    protected void setRightActionText(int textRes) {
        titleBar.getRightView().setText(textRes);
    }

    @Override
    public void onItemClick(View view, int position) {
        onActionBarItemClick(view, position);
    }

    protected void onActionBarItemClick(View view, int position) {
        if (position == 0) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void asynRequest(ApiRequest request) {
        asynRequest(true, request);
    }

    public void asynRequest(boolean showLoading, final ApiRequest request) {
        if (showLoading) {
            // One dialog is created lazily and reused for later requests.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            loadingDialog.show();
        }
        HttpTaskExecutor.getInstance().execute(request, new ResponseListener<ApiResponse<?>>() {
            @Override
            public void onResponse(ApiResponse<?> response) {
                // The dialog is dismissed even if the activity has been destroyed, but the result
                // is only delivered while it is alive.
                dismissLoading();
                if (!isDestroyed()) {
                    doStuffWithResult(request, response);
                }
            }

            @Override
            public void onError(HttpError error) {
                dismissLoading();
                if (!isDestroyed()) {
                    onRequestFailed(request, error);
                }
            }
        });
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
    }

    public void onRequestFailed(ApiRequest request, HttpError error) {
    }
}
