/*
 * Takes an account and password and sends them as method date102. On success it stores the
 * LoginResult into User, notifies User's observers and closes. The to_main flag set by launch
 * decides whether MainActivity is opened before closing. On failure it only shows the error
 * message and stays open, so the user can try again.
 */
package com.lanravio.datefeeling.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.HttpError;
import com.lanravio.datefeeling.R;
import com.lanravio.datefeeling.User;
import com.lanravio.datefeeling.api.request.Request;
import com.lanravio.datefeeling.api.request.RequestHeader;
import com.lanravio.datefeeling.api.response.LoginResult;
import com.lanravio.framework.utils.ToastMaster;
import com.lanravio.framework.widget.OnRippleCompleteListener;
import com.lanravio.framework.widget.RippleButton;

import org.fans.http.frame.packet.ApiRequest;
import org.fans.http.frame.packet.ApiResponse;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends NetworkActivity implements OnRippleCompleteListener {
    private EditText accountEt, passwordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle("登录");
        accountEt = (EditText) findViewById(R.id.account_et);
        passwordEt = (EditText) findViewById(R.id.password_et);
        ((RippleButton) findViewById(R.id.submit)).setOnRippleCompleteListener(this);
    }

    @Override
    public void onComplete(View v) {
        // The account is trimmed but the password is sent exactly as typed, including any leading
        // or trailing spaces.
        String account = accountEt.getText().toString().trim();
        String password = passwordEt.getText().toString();
        // An account of only spaces counts as empty, so the user gets a prompt and no request is
        // sent.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            ToastMaster.shortToast("请输入账号和密码");
            return;
        }
        Map<String, String> body = new HashMap<String, String>();
        body.put("account", account);
        body.put("password", password);
        asynRequest(new Request(RequestHeader.create("date102"), body));
    }

    @Override
    public void doStuffWithResult(ApiRequest request, ApiResponse<?> result) {
        // The cast holds because Request maps date102 to LoginResult.
        User.get().store((LoginResult) result.getData());
        // Runs after store, so observers read the new preference values.
        User.get().notifyChange();
        if (getIntent().getBooleanExtra("to_main", false)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        // Finishes whether or not MainActivity was started.
        finish();
    }

    @Override
    public void onRequestFailed(ApiRequest request, HttpError error) {
        ToastMaster.shortToast(error.getCauseMessage());
    }

    public static void launch(Context context, boolean toMain) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("to_main", toMain);
        context.startActivity(intent);
    }
}
