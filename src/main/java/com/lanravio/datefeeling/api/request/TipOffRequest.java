package com.lanravio.datefeeling.api.request;

/**
 * Request body naming another user and adding a free-text remark.
 */
public class TipOffRequest extends UserInfoRequest {
    private String remark;

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
