/*
 * Price fields shared by coin and VIP entries. It is Serializable, so subclasses can be put into
 * an Intent extra. is_valid and remark have getters only.
 */
package com.lanravio.datefeeling.api.entity;

import java.io.Serializable;

public class PriceItem implements Serializable {
    private double price;
    private double old_price;
    private int is_valid;
    private String remark;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getOld_price() {
        return old_price;
    }

    public void setOld_price(double old_price) {
        this.old_price = old_price;
    }

    public int getIs_valid() {
        return is_valid;
    }

    public String getRemark() {
        return remark;
    }
}
