/*
 * Read-only login reply that adds the user id, gender, VIP flag, status and an end time to the two
 * coin balances inherited from WalletResult.
 */
package com.lanravio.datefeeling.api.response;

public class LoginResult extends WalletResult {
    private String user_id;
    private int gender;
    private int is_vip;
    private int status;
    private long end_time;

    public String getUser_id() {
        return user_id;
    }

    public int getGender() {
        return gender;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getStatus() {
        return status;
    }

    public long getEnd_time() {
        return end_time;
    }
}
