/*
 * Read-only user profile reply with nickname, avatar, VIP flag, area, gender, occupation, age,
 * voice URL, sign, type and feature. Because it implements Serializable, the whole object can be
 * put into an Intent or Bundle.
 */
package com.lanravio.datefeeling.api.response;

import java.io.Serializable;

public class UserInfoResult implements Serializable {
    private String nick_name;
    private String user_img;
    private int is_vip;
    private String area;
    private int gender;
    private String occupation;
    /**
     * Age is held as a String, so callers get the text as sent and must parse it before doing any
     * arithmetic.
     */
    private String age;
    private String voice_url;
    private String sign;
    private String type;
    private String feature;

    public String getNick_name() {
        return nick_name;
    }

    public String getUser_img() {
        return user_img;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getArea() {
        return area;
    }

    public int getGender() {
        return gender;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getAge() {
        return age;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public String getSign() {
        return sign;
    }

    public String getType() {
        return type;
    }

    public String getFeature() {
        return feature;
    }
}
