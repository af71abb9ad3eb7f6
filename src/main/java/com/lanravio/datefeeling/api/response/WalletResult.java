/*
 * Available and blocked coin balances. LoginResult extends this class, so login replies carry both
 * values.
 */
package com.lanravio.datefeeling.api.response;

public class WalletResult {
    private int coin_number;
    private int blocked_coin_number;

    public int getCoin_number() {
        return coin_number;
    }

    public int getBlocked_coin_number() {
        return blocked_coin_number;
    }
}
