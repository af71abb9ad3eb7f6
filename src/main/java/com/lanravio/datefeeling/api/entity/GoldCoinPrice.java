/*
 * Price entry for a coin pack. Two entries are equal when their coin counts match, whatever their
 * prices, and the count also serves as the hash.
 */
package com.lanravio.datefeeling.api.entity;

public class GoldCoinPrice extends PriceItem {
    private int coin_number;

    public int getCoin_number() {
        return coin_number;
    }

    public void setCoin_number(int coin_number) {
        this.coin_number = coin_number;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GoldCoinPrice && ((GoldCoinPrice) o).coin_number == coin_number;
    }

    @Override
    public int hashCode() {
        return coin_number;
    }
}
