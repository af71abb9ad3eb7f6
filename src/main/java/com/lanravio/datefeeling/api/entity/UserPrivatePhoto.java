package com.lanravio.datefeeling.api.entity;

/**
 * One private album photo, holding only its small image URL.
 */
public class UserPrivatePhoto {
    private String album_s_url;

    public String getAlbum_s_url() {
        return album_s_url;
    }
}
