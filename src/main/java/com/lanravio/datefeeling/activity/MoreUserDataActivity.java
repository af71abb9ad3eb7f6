/*
 * Reuses the user card screen but fills the text with a multi-line profile. Gender 1 shows as male
 * and any other value as female, and a null sign shows as empty.
 */
package com.lanravio.datefeeling.activity;

import android.content.Context;

import com.lanravio.datefeeling.api.response.UserInfoResult;

public class MoreUserDataActivity extends FindDateActivity {

    @Override
    protected String describe(UserInfoResult user) {
        return user.getNick_name() + "\n性别：" + (user.getGender() == 1 ? "男" : "女") + "\n年龄：" + user.getAge() + "\n地区：" + user.getArea()
                + "\n职业：" + user.getOccupation() + "\n类型：" + user.getType() + "\n特点：" + user.getFeature() + "\n签名："
                + (user.getSign() != null ? user.getSign() : "");
    }

    public static void launch(Context context, UserInfoResult user) {
        launch(context, MoreUserDataActivity.class, user);
    }
}
