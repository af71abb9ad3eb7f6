package com.lanravio.datefeeling.api.entity;

/**
 * Price entry for a VIP plan. Equality and hash depend only on vip_number, so price differences do
 * not affect equality.
 */
public class VipItem extends PriceItem {
    private int vip_number;

    public int getVip_number() {
        return vip_number;
    }

    public void setVip_number(int vip_number) {
        this.vip_number = vip_number;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VipItem && ((VipItem) o).vip_number == vip_number;
    }

    @Override
    public int hashCode() {
        return vip_number;
    }
}
