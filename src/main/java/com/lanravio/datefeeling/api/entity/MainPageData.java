/*
 * One user card from the main page, with read-only profile fields. isNoData is the only field with
 * a setter, so callers can mark an entry as a placeholder in place of a real user; it is false
 * unless set.
 */
package com.lanravio.datefeeling.api.entity;

public class MainPageData {
    private String user_id;
    private String nick_name;
    private String age;
    private String area;
    private String user_img;
    private String voice_url;
    private int gender;
    private boolean isNoData;

    public String getUser_id() {
        return user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getAge() {
        return age;
    }

    public String getArea() {
        return area;
    }

    public String getUser_img() {
        return user_img;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public int getGender() {
        return gender;
    }

    public boolean isNoData() {
        return isNoData;
    }

    public void setIsNoData(boolean isNoData) {
        this.isNoData = isNoData;
    }
}
