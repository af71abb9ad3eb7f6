package com.lanravio.datefeeling.api.request;

/**
 * Pageable request body for the main page that adds feature, type and gender filters to the paging
 * fields.
 */
public class MainPageDateRequest extends PageableRequestBody {
    private String feature;
    private String type;
    private int gender;

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
