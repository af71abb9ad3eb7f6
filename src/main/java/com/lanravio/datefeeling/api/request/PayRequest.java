package com.lanravio.datefeeling.api.request;

/**
 * Pay request body holding coin and VIP counts as strings, plus an integer three_type.
 */
public class PayRequest {
    private String coin_number;
    private String vip_number;
    private int three_type;

    public void setCoin_number(String coin_number) {
        this.coin_number = coin_number;
    }

    public void setVip_number(String vip_number) {
        this.vip_number = vip_number;
    }

    public void setThree_type(int three_type) {
        this.three_type = three_type;
    }
}
