/*
 * Shows a user card: a round avatar plus one line of text built from a UserInfoResult that arrives
 * as a serializable Intent extra. Subclasses change the text by overriding describe, and they
 * start themselves through the protected launch that takes the screen class.
 */
package com.lanravio.datefeeling.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanravio.datefeeling.R;
import com.lanravio.datefeeling.api.response.UserInfoResult;
import com.lanravio.framework.image.RoundImageProcessor;
import com.lanravio.framework.widget.RemoteImageView;

public class FindDateActivity extends NetworkActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_card);
        // onCreate reads the extra with no null check, so the screen must be started through a
        // launch method that puts it.
        UserInfoResult user = (UserInfoResult) getIntent().getSerializableExtra("user_info");
        RemoteImageView avatarIv = (RemoteImageView) findViewById(R.id.avatar_iv);
        avatarIv.setBitmapTransformation(new RoundImageProcessor(this));
        // icon_avatar is shown until the remote image has loaded.
        avatarIv.setImageUri(R.mipmap.icon_avatar, user.getUser_img());
        ((TextView) findViewById(R.id.info_tv)).setText(describe(user));
    }

    protected String describe(UserInfoResult user) {
        return "和 " + user.getNick_name() + " 约会";
    }

    public static void launch(Context context, UserInfoResult user) {
        launch(context, FindDateActivity.class, user);
    }

    /**
     * Puts the user under "user_info", the key onCreate reads back.
     */
    protected static void launch(Context context, Class<?> screen, UserInfoResult user) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("user_info", user);
        context.startActivity(intent);
    }
}
